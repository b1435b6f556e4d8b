/*
 * Stand-in for the Pangle (CSJ) SDK's TTAdManager: hands out the ad loader and the SDK version.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    /**
     * Tells this stand-in apart from the real SDK in logs.
     */
    private static final String SDK_VERSION = "stand-in";

    TTAdManager() {
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * The context is used to build the ads' views; splash and dislike views need an Activity.
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
