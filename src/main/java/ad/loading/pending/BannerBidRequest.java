/*
 * Builds the bid request that HeadBiddingManager creates for sources with networkFirmId 66. It
 * uses the source's adSourceId as the unit id. The constructor copies the ids, reads an optional
 * size from serverData and keeps the offer list as a JSON array. toJson adds these values to the
 * shared fields that BidRequest writes.
 */
package ad.loading.pending;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.loading.core.config.AdSource;

public final class BannerBidRequest extends BidRequest {
    int adWidth = 0;
    int adHeight = 0;
    int networkFirmId;
    String unitId;
    /**
     * Stays null when the constructor receives a null or empty list, so toJson leaves out the
     * "ecpoffer" key entirely.
     */
    JSONArray ecpOffers;

    @Override
    public String getUnitId() {
        return unitId;
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    public BannerBidRequest(String adFormat, AdSource.AdSourceItem adSourceItem, List<String> ecpOffers) {
        super(adFormat, adSourceItem);
        unitId = adSourceItem.adSourceId;
        // networkFirmId must be assigned before parseSize runs, because parseSize only reads the
        // size when this value is 66.
        networkFirmId = adSourceItem.networkFirmId;
        parseSize(adSourceItem);
        try {
            if (ecpOffers != null && ecpOffers.size() > 0) {
                this.ecpOffers = new JSONArray(ecpOffers);
            }
        } catch (Exception e) {

        }

    }
    /**
     * Only for adFormat "2" with firm 66: a serverData size of "320x50" splits on "x" into adWidth
     * 320 and adHeight 50. Otherwise both stay 0, and parse exceptions are swallowed.
     */
    private void parseSize(AdSource.AdSourceItem adSourceItem) {
        /*获取builtin size*/
        if (TextUtils.equals("2", adFormat) && 66 == networkFirmId) {
            try {
                JSONObject jsonObject = new JSONObject(adSourceItem.serverData);
                String size = jsonObject.optString("size");
                if (!TextUtils.isEmpty(size)) {
                    String[] sizes = size.split("x");

                    adWidth = Integer.parseInt(sizes[0]);
                    adHeight = Integer.parseInt(sizes[1]);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = super.toJson();
            jsonObject.put("unit_id", unitId);
            jsonObject.put("nw_firm_id", networkFirmId);
            // Format "2" adds the parsed dimensions and "4" adds get_offer 2; other formats add
            // nothing here.
            switch (adFormat) {
                case "2":
                    jsonObject.put("ad_width", adWidth);
                    jsonObject.put("ad_height", adHeight);
                    break;
                case "4":
                    jsonObject.put("get_offer", 2);
                    break;
            }
            if (ecpOffers != null) {
                jsonObject.put("ecpoffer", ecpOffers);
            }
        } catch (Throwable e) {

        }

        return jsonObject;
    }


}
