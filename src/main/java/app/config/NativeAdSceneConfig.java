/*
 * Parses a JSON string into two scene id strings. An empty or malformed string returns null, and
 * absent keys become empty strings through optString.
 */
package app.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流广告位配置
 */
public class NativeAdSceneConfig {

    // 百度feedsId
    public String baiduFeedsId;
    public String lockerNativeAdSceneId;

    public static NativeAdSceneConfig parse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            NativeAdSceneConfig adSpace = new NativeAdSceneConfig();
            adSpace.baiduFeedsId = json.optString("baiduFeedsId");
            adSpace.lockerNativeAdSceneId = json.optString("lockerNativeAdSceneId");
            return adSpace;
        } catch (JSONException e) {
            return null;
        }
    }
}
