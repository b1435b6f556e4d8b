/*
 * Stand-in for the TopOn (AnyThink) SDK's app config manager under the second name its callers use:
 * getAppConfig = ad.sdk.core.config.AdConfigManager.getConfig (the same configs).
 */
package app.core.ad.config;

import android.content.Context;

import ad.sdk.core.config.AdRequestConfig;

public class AdConfigManager {

    private static AdConfigManager instance;

    private final ad.sdk.core.config.AdConfigManager configs;

    private AdConfigManager(Context context) {
        configs = ad.sdk.core.config.AdConfigManager.getInstance(context);
    }

    public static synchronized AdConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigManager(context);
        }
        return instance;
    }

    public AdRequestConfig getAppConfig(String appId) {
        return configs.getConfig(appId);
    }
}
