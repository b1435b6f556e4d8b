/*
 * Stand-in for the Pangle (CSJ) SDK's entry point TTAdSdk. init succeeds when it gets a context and a
 * config with an app id; the ad manager is available before init, as in the SDK, but its ad loads
 * report an error until init has succeeded.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    private static volatile boolean initSuccess;

    public static void init(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null || TextUtils.isEmpty(adConfig.appId)) {
            return;
        }
        initSuccess = true;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
