/*
 * Stand-in for the TopOn (AnyThink) SDK's show recorder, under the obfuscated name the app's callers
 * use: continue__5 = getInstance, continue__13 = record that a cached ad is being shown. The SDK
 * uploads the record; the stand-in logs it through the ad's tracking info
 * (ad.model.AdEventTracker).
 */
package com.anythink.core.common;

import android.content.Context;

public final class continue__2 {

    private static final continue__2 INSTANCE = new continue__2();

    private continue__2() {
    }

    public static continue__2 continue__5() {
        return INSTANCE;
    }

    public void continue__13(Context context, short$case cache) {
        if (cache == null || cache.protected__3() == null) {
            return;
        }
        short$static trackingInfo = cache.protected__3().getTrackingInfo();
        if (trackingInfo != null) {
            trackingInfo.track("showRecord", String.valueOf(cache.short__4()), "");
        }
    }
}
