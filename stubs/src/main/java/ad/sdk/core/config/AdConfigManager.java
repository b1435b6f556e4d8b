/*
 * Stand-in for the TopOn (AnyThink) SDK's app config manager: getConfig gives the config of an app
 * id (AdRequestConfig), one per app id. The stand-in fetches no configs from a server, so each is
 * empty.
 */
package ad.sdk.core.config;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigManager {

    private static AdConfigManager instance;

    private final Map<String, AdRequestConfig> configs = new ConcurrentHashMap<>();

    private AdConfigManager() {
    }

    public static synchronized AdConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public AdRequestConfig getConfig(String appId) {
        String key = appId == null ? "" : appId;
        AdRequestConfig config = configs.get(key);
        if (config == null) {
            config = new AdRequestConfig();
            configs.put(key, config);
        }
        return config;
    }
}
