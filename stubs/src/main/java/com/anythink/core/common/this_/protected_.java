/*
 * Stand-in for the TopOn (AnyThink) SDK's common helpers, under the obfuscated name the app's
 * callers use: continue__6 = the show id of a show, continue__10 = report an ad event through its
 * tracking info (logged by ad.model.AdEventTracker), volatile__4 = whether a scenario id is valid
 * (letters, digits and '_' only; an invalid one is logged).
 */
package com.anythink.core.common.this_;

import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.common.short$static;

public final class protected_ {

    private static final String TAG = "anythink";

    private protected_() {
    }

    public static String continue__6(String requestId, String adSourceId, long showTime) {
        return com.anythink.core.common.logging.protected_.continue__6(requestId, adSourceId, showTime);
    }

    public static void continue__10(short$static trackingInfo, String event, String result, String extra) {
        if (trackingInfo != null) {
            trackingInfo.track(event, result, extra);
        }
    }

    public static boolean volatile__4(String scenario) {
        if (!TextUtils.isEmpty(scenario) && scenario.matches("[A-Za-z0-9_]+")) {
            return true;
        }
        Log.e(TAG, "Invalid scenario: " + scenario);
        return false;
    }
}
