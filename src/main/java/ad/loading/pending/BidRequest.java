/*
 * Holds the ad format and source item common to every per-network bid request. Each subclass
 * extends the shared toJson with its own network fields.
 */
package ad.loading.pending;

import org.json.JSONObject;

import ad.loading.core.config.AdSource;

public abstract class BidRequest {
    protected String adFormat;
    protected AdSource.AdSourceItem adSourceItem;


    public abstract String getUnitId();

    public abstract String getSdkVersion();

    public BidRequest(String adFormat, AdSource.AdSourceItem adSourceItem) {
        this.adFormat = adFormat;
        this.adSourceItem = adSourceItem;
    }

    /**
     * Exceptions are printed rather than thrown, so callers always get an object back, even if
     * ad_source_id could not be added.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_format", adFormat);
            jsonObject.put("ad_source_id", adSourceItem.adSourceId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
