/*
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.KsAdSDK: a plain entry point with no network.
 * init checks the config and creates the load manager; the ads that manager loads are built locally
 * and shown as plain views.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class KsAdSDK {

    /**
     * Tells this stand-in apart from the real SDK in logs.
     */
    private static final String SDK_VERSION = "stand-in";

    /**
     * Read by reflection in KsAdLoader.ensureSdkInitialized, so it must stay a private static
     * AtomicBoolean named sInited.
     */
    private static final AtomicBoolean sInited = new AtomicBoolean(false);

    private static volatile KsLoadManager sLoadManager;

    /**
     * Returns false, and stays uninitialised, without a context, a config or an app id.
     */
    public static boolean init(Context context, SdkConfig config) {
        if (context == null || config == null || TextUtils.isEmpty(config.getAppId())) {
            return false;
        }
        if (sLoadManager == null) {
            sLoadManager = new KsLoadManager();
        }
        sInited.set(true);
        return true;
    }

    /**
     * Null until init has succeeded.
     */
    public static KsLoadManager getLoadManager() {
        return sInited.get() ? sLoadManager : null;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
