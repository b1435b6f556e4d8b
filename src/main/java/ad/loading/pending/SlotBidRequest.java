/*
 * Builds the request for firm 32 sources from the app_id, slot_id and size in serverData, plus the
 * adapter's bidding token, which is sent as "buyeruid". The slot id serves as the unit id, both in
 * HeadBiddingManager's pendingBids key and in the "unit_id" JSON field.
 */
package ad.loading.pending;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import ad.model.BaseAdObject;

import ad.loading.core.config.AdSource;

public final class SlotBidRequest extends BidRequest {
    String appId;
    String slotId;
    int adWidth = 0;
    int adHeight = 0;
    String buyerUid;
    BaseAdObject adapter;
    int networkFirmId;

    @Override
    public String getUnitId() {
        return slotId;
    }

    public SlotBidRequest(Context context, String adFormat, AdSource.AdSourceItem adSourceItem, BaseAdObject adapter) {
        super(adFormat, adSourceItem);
        try {
            // Gives this thread a Looper; throws if it already has one
            Looper.prepare();
        } catch (Throwable e) {

        }
        // Parse failures are swallowed and leave slotId null, so getUnitId returns null and the
        // pendingBids key becomes "32null".
        try {
            JSONObject jsonObject = new JSONObject(adSourceItem.serverData);
            String appId = jsonObject.optString("app_id");
            String appKey = jsonObject.optString("slot_id");
            String size = jsonObject.optString("size");
            this.appId = appId;
            this.slotId = appKey;
            this.networkFirmId = adSourceItem.networkFirmId;
            this.adapter = adapter;
            this.buyerUid = adapter.getBiddingToken(context);
            // For format "2" only, a size such as "728x90" becomes adWidth 728 and adHeight 90. A
            // size that does not split into exactly two parts on "x" leaves both at 0.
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
     * Width and height are written only for format "2", the only case in which the constructor
     * parses them.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = super.toJson();
            jsonObject.put("app_id", appId);
            jsonObject.put("unit_id", slotId);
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
