/*
 * Parses a JSON string into an object holding one nested on/off switch. An empty or malformed
 * string yields null, and a missing nested object leaves that field null.
 */
package app.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiserInfoConfig {

    public BaiduConfig baidu;

    public static class BaiduConfig {

        public boolean isSwitchOn; // 是否开启

        private static BaiduConfig parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            BaiduConfig baiduConfig = new BaiduConfig();
            // Only the value 1 turns the switch on. Any other number, or an absent key, leaves it
            // off.
            baiduConfig.isSwitchOn = json.optInt("isSwitchOn") == 1;
            return baiduConfig;
        }
    }

    /**
     * 解析
     */
    public static AdvertiserInfoConfig parse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            AdvertiserInfoConfig advertiserInfoConfig = new AdvertiserInfoConfig();
            advertiserInfoConfig.baidu = BaiduConfig.parse(json.optJSONObject("baidu"));

            return advertiserInfoConfig;
        } catch (JSONException e) {
            return null;
        }
    }
}
