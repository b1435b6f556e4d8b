/*
 * Builds the request for firm 6 sources from the appid, unitid and size keys in serverData, plus a
 * bidding token from the adapter. These keys have no underscores, unlike those read by the other
 * request classes. toJson adds the adapter's SDK version under "display_manager_ver", next to the
 * ids, the token and, for format "2", the ad size.
 */
package ad.loading.pending;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import ad.model.BaseAdObject;

import ad.loading.core.config.AdSource;

public final class UnitBidRequest extends BidRequest {

    String appId;
    String unitId;
    int adWidth = 0;
    int adHeight = 0;
    String buyerUid;
    BaseAdObject adapter;
    int networkFirmId;

    @Override
    public String getUnitId() {
        return unitId;
    }

    public UnitBidRequest(Context context, String adFormat, AdSource.AdSourceItem adSourceItem, BaseAdObject adapter) {
        super(adFormat, adSourceItem);
        try {
            // Gives this thread a Looper; throws if it already has one
            Looper.prepare();
        } catch (Throwable throwable) {

        }
        // Every step runs inside one try block. A failure in getBiddingToken therefore leaves
        // buyerUid null and skips size parsing, while the ids assigned before it stay set.
        try {
            JSONObject jsonObject = new JSONObject(adSourceItem.serverData);
            String appId = jsonObject.optString("appid");
            String appKey = jsonObject.optString("appkey");
            String unitId = jsonObject.optString("unitid");
            String size = jsonObject.optString("size");
            this.appId = appId;
            this.unitId = unitId;
            this.networkFirmId = adSourceItem.networkFirmId;
            this.adapter = adapter;
            this.buyerUid = adapter.getBiddingToken(context);

            // For format "2", "320x50" gives adWidth 320 and adHeight 50. Any size that does not
            // split into exactly two parts on "x" leaves them at 0.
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

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = super.toJson();
            // display_manager_ver is read from the adapter, so a null adapter throws here. The
            // catch then returns the object holding only the base fields.
            jsonObject.put("display_manager_ver", adapter.getNetworkSDKVersion());
            jsonObject.put("unit_id", unitId);
            jsonObject.put("app_id", appId);
            jsonObject.put("nw_firm_id", networkFirmId);
            jsonObject.put("buyeruid", buyerUid);
            jsonObject.put("ad_format", adFormat);

            if (TextUtils.equals(adFormat, "2")) {
                jsonObject.put("ad_width", adWidth);
                jsonObject.put("ad_height", adHeight);
            }
        } catch (Throwable e) {

        }

        return jsonObject;
    }
}
