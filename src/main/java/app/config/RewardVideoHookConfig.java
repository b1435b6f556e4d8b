/*
 * Parses a hook configuration from JSON and uses it to map an original scene id to a replacement
 * id. parse() builds the object, and getHookSceneId() decides at each call whether to return the
 * mapped id. It returns the id while inside a time window counted from the first SDK init, or
 * otherwise while a stored counter is below a limit.
 */
package app.config;

import android.text.TextUtils;

import com.to.base.common.LogUtils;
import com.to.base.common.EncryptUtils;
import com.to.base.common.SharedPrefsWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.helper.SdkInitInfo;

/**
 * 激励视频 钩子广告配置
 */
public class RewardVideoHookConfig {

    private static final String TAG = "RewardVideoHoConfig"; // 设置tag

    public boolean hookEnabled; // 是否启用钩子广告
    public int hookCountLimit;
    public int hookHours;
    public Map<String, String> hookSceneMap; // 原广告场景 钩子广告场景

    /**
     * 解析
     */
    public static RewardVideoHookConfig parse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        // Unlike the other parsers, malformed JSON still returns this object, with hooking
        // disabled, zero limits and a null map, so getHookSceneId returns null for it.
        RewardVideoHookConfig videoHookConfig = new RewardVideoHookConfig();
        try {
            JSONObject json = new JSONObject(response);

            // Every key read in this block comes from EncryptUtils.decrypt at runtime.
            videoHookConfig.hookEnabled = json.optInt(EncryptUtils.decrypt("")) == 1;
            videoHookConfig.hookCountLimit = json.optInt(EncryptUtils.decrypt(""));
            videoHookConfig.hookHours = json.optInt(EncryptUtils.decrypt(""));
            JSONObject jsonSceneMap = json.optJSONObject(EncryptUtils.decrypt(""));
            if (jsonSceneMap != null) {
                Map<String, String> sceneMap = new HashMap<>();
                Iterator<String> keys = jsonSceneMap.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString converts non-string members to their text form, so numeric ids are
                    // kept as strings.
                    String value = jsonSceneMap.optString(key);
                    sceneMap.put(key, value);
                }
                videoHookConfig.hookSceneMap = sceneMap;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoHookConfig;
    }


    /**
     * 获取 钩子广告位id
     */
    public String getHookSceneId(String sceneId) {
        // Hooking applies only when it is enabled, a map was parsed and the map contains the
        // requested id. Otherwise the method returns null.
        if (hookEnabled && hookSceneMap != null && hookSceneMap.containsKey(sceneId)) {
            String hookSceneId = hookSceneMap.get(sceneId);
            if (hookHours > 0) {
                long startTime = SdkInitInfo.getFirstInitTime();
                // Example: with hookHours 24 the window is 86 400 000 ms, so a first init 10 hours
                // ago returns the hook id. Once the window has passed, the count check below
                // decides.
                if ((System.currentTimeMillis() - startTime) <= hookHours * 60 * 60 * 1000L) {
                    LogUtils.debug("ToSdk", TAG, "hookHours", hookHours, sceneId, "hookSceneId", hookSceneId);
                    return hookSceneId;
                }
            }
            if (hookCountLimit > 0) {
                // This method only reads the counter from the common store and never increments
                // it. Example: with a limit of 3, a count of 2 returns the hook id and a count of
                // 3 returns null.
                int count = SharedPrefsWrapper.getInstance("sp_name_common").getIntOr("sp_key_reward_video_hook_count", 0);
                if (count < hookCountLimit) {
                    LogUtils.debug("ToSdk", TAG, "hookCount", count, hookCountLimit, sceneId, "hookSceneId", hookSceneId);
                    return hookSceneId;
                }
            }
        }
        return null;
    }
}
