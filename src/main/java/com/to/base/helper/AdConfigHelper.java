/*
 * Serves ad unit ids per scene and ad type from a stored per-scene configuration. fetchAdConfig
 * downloads a JSON object that maps each scene to a JSON array string and writes it into the
 * "sp_name_tosdk_ad_config" preferences. loadAdConfigList reads a scene back, follows a b5
 * redirect to another scene, parses the entries into AdsConfig lists and caches non-empty results.
 * The typed getters return the first entry whose platform matches. A lookup that finds nothing can
 * trigger a throttled refetch after a failed download.
 */
package com.to.base.helper;

import android.text.TextUtils;
import android.util.LruCache;

import com.to.base.common.LogUtils;
import com.to.base.common.SharedPrefsWrapper;
import com.to.base.network2.AdsConfig;
import com.to.base.network2.Callback2;
import com.to.base.network2.SdkApi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigHelper {

    public static final String TAG = "AdConfigHelper";
    /**
     * Set after the first accepted download, even when that response's JSON failed to parse.
     */
    private boolean configLoaded;

    /**
     * Holds at most 20 scenes, since the default LruCache counts entries. Only non-empty lists are
     * stored, so missing or empty scenes re-read preferences on every call.
     */
    private LruCache<String, LinkedList<AdsConfig>> configCache = new LruCache<>(20);

    /**
     * Per scene, true when the list came from the b5 target scene and false when it was parsed
     * from the scene's own entries. It is filled as a side effect of loadAdConfigList.
     */
    private Map<String, Boolean> sceneEnabledMap = new HashMap<>();

    /**
     * Scenes whose b5 reference is currently being followed.
     */
    private Set<String> resolvingScenes = new HashSet<>();

    /**
     * banner 广告 配置信息
     * @param scene
     * @return
     */
    public String getBannerConfig(String scene) {
        return findAdConfig(scene, "1");
    }

    /**
     * splash 广告 配置信息
     * @param scene
     * @return
     */
    public String getSplashConfig(String scene) {
        return findAdConfig(scene, "2");
    }


    private static class Holder {
        private final static AdConfigHelper INSTANCE = new AdConfigHelper();
    }

    public static AdConfigHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Start time of the most recent fetch; refreshIfStale uses it to space out retries.
     */
    private long lastFetchTime;
    /**
     * Set when a download fails and cleared when a response is accepted.
     */
    private boolean needsRefresh;

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    /**
     * 加载广告列表
     *
     * @param scene    广告场景
     * @return 广告列表
     */
    public LinkedList<AdsConfig> loadAdConfigList(String scene) {
        LinkedList<AdsConfig> configList = null;
        // An empty scene, or an absent or empty stored array, leaves configList null rather than
        // an empty list.
        if (!TextUtils.isEmpty(scene)) {
            configList = configCache.get(scene);
            if (configList == null) {
                String jsonArrayStr = SharedPrefsWrapper.getInstance("sp_name_tosdk_ad_config")
                        .getString(scene);
                if (!TextUtils.isEmpty(jsonArrayStr)) {
                    try {
                        JSONArray jsonArray = new JSONArray(jsonArrayStr);
                        int len = jsonArray.length();
                        if (len > 0) {
                            // b5 指向另一个场景时，优先沿用该场景的配置
                            String realScene = jsonArray.getJSONObject(0).optString("b5");
                            // The redirect is skipped when b5 is empty, the literal "null", the
                            // scene itself, or a scene already being resolved. Example: A has b5=B
                            // and B has b5=A. Loading A marks A and loads B; B sees A in progress
                            // and builds from its own entries, so recursion stops after one hop.
                            if (!TextUtils.isEmpty(realScene) && !"null".equals(realScene)
                                    && !realScene.equals(scene)
                                    && !resolvingScenes.contains(realScene)) {
                                // The try/finally drops the mark even if the nested load throws.
                                resolvingScenes.add(scene);
                                try {
                                    configList = loadAdConfigList(realScene);
                                } finally {
                                    resolvingScenes.remove(scene);
                                }
                            }
                            // A null or empty result from the target falls back to this scene's
                            // own array.
                            if (configList != null && !configList.isEmpty()) {
                                sceneEnabledMap.put(scene, true);
                            } else {
                                sceneEnabledMap.put(scene, false);
                                configList = new LinkedList<>();
                                // A non-object entry throws JSONException and ends the loop, but
                                // entries parsed before it stay in the list and can be cached.
                                // Entries that AdsConfig.fromJson rejects are skipped.
                                for (int i = 0; i < len; i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    if (obj != null) {
                                        AdsConfig config = AdsConfig.fromJson(obj);
                                        if (config != null) {
                                            configList.add(config);
                                        }
                                    }
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (configList != null && !configList.isEmpty()) {
                    configCache.put(scene, configList);
                }
            }
        }
        // Only a null result asks for a refresh; an empty list does not.
        if (configList == null) {
            refreshIfStale();
        }
        if (LogUtils.isEnabled()) {
            if (configList == null) {
                LogUtils.debug("ToSdk", TAG, "getAdConfigList", scene, "no matching AdConfigList");
            } else {
                LogUtils.debug("ToSdk", TAG, "getAdConfigList", scene, configList.toString());
            }
        }
        return configList;
    }

    private boolean fromPlanScene;

    /**
     * Records the start time before the request is sent. Once a forced fetch has been accepted,
     * later unforced successes are dropped before any stored data is touched.
     */
    public void fetchAdConfig(final boolean force) {
        lastFetchTime = System.currentTimeMillis();
        SdkApi.getPayPlanScene(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                if (!TextUtils.isEmpty(data)) {
                    LogUtils.debug(TAG, "getPayPlanScene", force, fromPlanScene);
                    if (!force && fromPlanScene) {
                        return;
                    }
                    needsRefresh = false;
                    SharedPrefsWrapper spUtils = SharedPrefsWrapper.getInstance("sp_name_tosdk_ad_config");
                    // Old scenes, cached lists and b5 flags are wiped before parsing. A parse
                    // error therefore leaves only the keys written before it.
                    spUtils.clear2();
                    configCache.evictAll();
                    sceneEnabledMap.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Each value is stored in string form, which is the array text that
                            // loadAdConfigList parses.
                            spUtils.setString(key, jsonObject.optString(key));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    configLoaded = true;
                    if (force) {
                        fromPlanScene = true;
                    }
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                // Makes the next lookup miss eligible to refetch once 60 s have passed since this
                // fetch began.
                needsRefresh = true;
            }
        });
    }

    public String getRewardConfig(String scene) {
        return findAdConfig(scene, "3"); //获取激励广告的配置信息
    }

    /**
     * 该场景的配置是否取自 b5 指向的场景
     * @param scene
     * @return
     */
    public boolean isSceneEnabled(String scene) {
        // A scene with no stored array never gets an entry, so every call loads it again and
        // returns false.
        if (!sceneEnabledMap.containsKey(scene)) {
            loadAdConfigList(scene);
        }
        Boolean isEnabled = sceneEnabledMap.get(scene);
        if (isEnabled != null) {
            return isEnabled;
        }
        return false;
    }

    /**
     * type
     1： banner 广告
     2： splash 广告
     3： 激励广告
     * @param scene 场景
     * @param type
     * @return
     */
    private String findAdConfig(String scene, String type) {
        // Example: with entries of platforms "2" then "1", type "1" returns the second entry's
        // active id. No match, or a null list, returns an empty string.
        String adConfigId = "";
        LinkedList<AdsConfig> configList = loadAdConfigList(scene);
        if (configList != null) { //这里的数据源来源于 shared_preference
            for (AdsConfig config : configList) {
                if (config != null && type.equals(config.getAdsPlatform())) {
                    adConfigId = config.getActiveAdsId();
                    break;
                }
            }
        }
        return adConfigId;
    }

    private void refreshIfStale() {
        // Example: a fetch started at 100,000 ms fails. A miss at 150,000 ms does nothing, while a
        // miss after 160,000 ms starts an unforced fetch.
        if (needsRefresh && System.currentTimeMillis() - lastFetchTime > 60_000L) {
            fetchAdConfig(false);
        }
    }

}
