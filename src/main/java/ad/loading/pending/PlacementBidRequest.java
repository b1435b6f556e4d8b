/*
 * Builds the request for firm 13 sources from the account_id, app_id and placement_id in
 * serverData, plus a bidding token from the network adapter. HeadBiddingManager sends it only when
 * getBidToken returns a non-empty token, and registers it under placement_id as its unit id.
 */
package ad.loading.pending;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;

import ad.model.BaseAdObject;

import ad.loading.core.config.AdSource;

public final class PlacementBidRequest extends BidRequest {

    String bidToken;
    String placementId;
    String appId;
    String accountId;
    BaseAdObject adapter;
    int networkFirmId;

    @Override
    public String getUnitId() {
        return placementId;
    }

    public String getBidToken() {
        return bidToken;
    }

    public PlacementBidRequest(Context context, String adFormat, AdSource.AdSourceItem adSourceItem, BaseAdObject adapter) {
        super(adFormat, adSourceItem);
        // The empty catch ignores the case where the thread already has a Looper, so construction
        // goes on.
        try {
            // Gives this thread a Looper; throws if it already has one
            Looper.prepare();
        } catch (Throwable throwable) {

        }
        // If serverData is not valid JSON, the ids and bidToken stay null, so HeadBiddingManager
        // fails the source as initializing.
        try {
            JSONObject jsonObject = new JSONObject(adSourceItem.serverData);
            String accountId = jsonObject.optString("account_id");
            String appId = jsonObject.optString("app_id");
            String placementId = jsonObject.optString("placement_id");
            this.accountId = accountId;
            this.appId = appId;
            this.placementId = placementId;
            this.networkFirmId = adSourceItem.networkFirmId;
            this.adapter = adapter;
            bidToken = adapter.getBiddingToken(context);
        } catch (Exception e) {

        }
    }

    @Override
    public String getSdkVersion() {
        return adapter.getNetworkSDKVersion();
    }

    /**
     * The placement id is sent under the key "unit_id", and the token goes out as "bid_token".
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.put("app_id", appId);
            jsonObject.put("unit_id", placementId);
            jsonObject.put("nw_firm_id", networkFirmId);
            jsonObject.put("bid_token", bidToken);
            jsonObject.put("account_id", accountId);
        } catch (Exception e) {

        }
        return jsonObject;
    }
}
