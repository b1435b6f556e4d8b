/*
 * Builds the request for firm 1 sources from the app_id, unit_id and size in serverData, plus a
 * bidding token from the adapter. toJson sends that token as "buyeruid". Width and height are
 * parsed and written only when the ad format is "2".
 */
package ad.loading.pending;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import ad.model.BaseAdObject;

import ad.loading.core.config.AdSource;

public final class SizedUnitBidRequest extends BidRequest {
    int adWidth = 0;
    int adHeight = 0;
    String buyerUid;
    String appId;
    String unitId;
    BaseAdObject adapter;
    int networkFirmId;

    @Override
    public String getUnitId() {
        return unitId;
    }

    public SizedUnitBidRequest(Context context, String adFormat, AdSource.AdSourceItem adSourceItem, BaseAdObject adapter) {
        super(adFormat, adSourceItem);
        try {
            // Gives this thread a Looper; throws if it already has one
            Looper.prepare();
        } catch (Throwable throwable) {

        }
        // If serverData fails to parse, every field keeps its default value, such as null or 0;
        // the catch keeps construction from throwing.
        try {
            JSONObject jsonObject = new JSONObject(adSourceItem.serverData);
            String appId = jsonObject.optString("app_id");
            String unitId = jsonObject.optString("unit_id");
            String size = jsonObject.optString("size");
            this.appId = appId;
            this.unitId = unitId;
            this.networkFirmId = adSourceItem.networkFirmId;
            this.adapter = adapter;
            buyerUid = adapter.getBiddingToken(context);
            // For format "2", a size like "300x250" gives adWidth 300 and adHeight 250. A value
            // that does not split into exactly two parts on "x", such as "300", leaves both at 0.
            switch (adFormat) {
                case "2":
                    if (!TextUtils.isEmpty(size)) {
                        String[] sizes = size.split("x");
                        if (sizes.length == 2) {
                            adWidth = Integer.parseInt(sizes[0]);
                            adHeight = Integer.parseInt(sizes[1]);
                        }
                    }
                    break;
            }

        } catch (Exception e) {

        }
    }

    @Override
    public String getSdkVersion() {
        return adapter.getNetworkSDKVersion();
    }

    /**
     * Any exception while filling the object is swallowed, and the partly filled object is
     * returned.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = super.toJson();
            jsonObject.put("unit_id", unitId);
            jsonObject.put("app_id", appId);
            jsonObject.put("nw_firm_id", networkFirmId);
            jsonObject.put("buyeruid", buyerUid);
            if (TextUtils.equals(adFormat, "2")) {
                jsonObject.put("ad_width", adWidth);
                jsonObject.put("ad_height", adHeight);
            }
        } catch (Throwable e) {

        }
        return jsonObject;
    }
}
