/*
 * The only public way to build an AdError2, whose constructor is package-private; the three
 * strings pass through unchanged.
 */
package ad.model;

/**
 * Builds the SDK's ad errors: code is the SDK's error code (e.g. "4001" no cache, "4006" network
 * failure), platformCode and msg the ad network's code and message ("" when none).
 */
public class AdErrorFactory {

    public static AdError2 create(String code, String platformCode, String msg) {
        return new AdError2(code, platformCode, msg);
    }
}
