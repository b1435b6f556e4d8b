/*
 * Carries four read-only values about an ad. The class has no setters, so every instance keeps the
 * Java defaults from construction: 0, null, 0 and 0.0.
 */
package ad.model;

/**
 * What the SDK tells the app about the ad behind a callback. AtAdLoader and BaseATAdLoader copy
 * the values into the report: regionCode (getRegion is the same value) is the ad source, i.e.
 * the network id (8 = GDT, see AdDotReporter), url the network's ad id, versionCode the ad's
 * place in the waterfall and retryCount its eCPM.
 */
public class AdExtras {

    private int regionCode;
    private String url;
    private int versionCode;
    private double retryCount;

    /**
     * Info of the ad object given, or of no ad when it is null. The network details of an ad sit
     * in its tracking info, a type that is not in this tree yet, so every info made here has
     * none: network id 0, no ad id, level 0, eCPM 0 (which AdDotReporter leaves out).
     */
    public static AdExtras create(Object ad) {
        // Returns a new object on every call, so two calls never share an instance.
        return new AdExtras();
    }

    /**
     * Same as create.
     */
    public static AdExtras from(Object ad) {
        return create(ad);
    }

    public int getRegionCode() {
        return regionCode;
    }

    public int getRegion() {
        return regionCode;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public double getRetryCount() {
        return retryCount;
    }

    @Override
    public String toString() {
        // url prints as null while it is unset.
        return "AdExtras{regionCode=" + regionCode + ", url=" + url + ", versionCode=" + versionCode
                + ", retryCount=" + retryCount + '}';
    }
}
