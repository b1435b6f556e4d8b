/*
 * Stand-in for the TopOn (AnyThink) SDK's impression tracker, under the obfuscated name the app's
 * callers use: continue__9 = an ad was shown. The SDK uploads the impression; the stand-in logs it
 * through the ad's tracking info (ad.model.AdEventTracker).
 */
package com.anythink.core.common.logging;

import android.content.Context;

import com.anythink.core.common.short$static;

public final class extends_ {

    private extends_() {
    }

    public static void continue__9(Context context, short$static trackingInfo) {
        if (trackingInfo != null) {
            trackingInfo.track("impression", "", trackingInfo.toString());
        }
    }
}
