/*
 * Stand-in for the TopOn (AnyThink) SDK's head-bidding response of one ad source, under the
 * obfuscated name the app's callers use. Besides the bid result (short$return): native__2 = network
 * firm id, case__2 = unit id, volatile__4 = bid id, double__2 = win notice url, this__3 = error
 * code, static__2 = how long the bid stays valid (ms), synchronized__2 = when it expires.
 * continue__8 parses one response object of the bid server's JSON array (null when it does not
 * parse); volatile__4() writes the response back as that JSON, so a stored bid can be read again.
 */
package com.anythink.core.common;

import org.json.JSONException;
import org.json.JSONObject;

public class short$double extends short$return {

    public int native__2;
    public String case__2;
    public String volatile__4;
    public String double__2;
    public String this__3;
    public long static__2;
    public long synchronized__2;

    public short$double(boolean success, double price, String currency, String adSrc, String adId,
                        String propData, String errorMsg) {
        super(success, price, currency, adSrc, adId, propData, errorMsg);
    }

    public static short$double continue__8(String json) {
        try {
            JSONObject o = new JSONObject(json);
            short$double response = new short$double(o.optBoolean("is_success"), o.optDouble("price", 0),
                    o.optString("cur", null), o.optString("ad_src", null), o.optString("ad_id", null),
                    o.optString("prop_data", null), o.optString("err_msg", null));
            response.native__2 = o.optInt("nw_firm_id");
            response.case__2 = o.optString("unit_id", null);
            response.volatile__4 = o.optString("bid_id", null);
            response.double__2 = o.optString("nurl", null);
            response.this__3 = o.optString("err_code", null);
            response.static__2 = o.optLong("expire");
            response.synchronized__2 = o.optLong("expire_time");
            return response;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String volatile__4() {
        JSONObject o = new JSONObject();
        try {
            o.put("is_success", continue__5);
            o.put("price", price);
            o.put("cur", currency);
            o.put("ad_src", adSrc);
            o.put("ad_id", adId);
            o.put("prop_data", propData);
            o.put("err_msg", final__4);
            o.put("nw_firm_id", native__2);
            o.put("unit_id", case__2);
            o.put("bid_id", volatile__4);
            o.put("nurl", double__2);
            o.put("err_code", this__3);
            o.put("expire", static__2);
            o.put("expire_time", synchronized__2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }
}
