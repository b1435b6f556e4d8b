/*
 * Stand-in for the TopOn (AnyThink) SDK's static ad report helpers, under the obfuscated name the
 * app's callers use. The SDK uploads these reports; the stand-in logs them through the ad's tracking
 * info (ad.model.AdEventTracker). continue__22 = the time an ad was on screen, continue__10 = the ad
 * was closed, void__4 = a network error while showing, continue__12 = a tracking request that
 * failed.
 */
package com.anythink.core.common;

import android.util.Log;

import ad.model.AdError2;

public final class protected$case {

    private static final String TAG = "AdReport";

    private protected$case() {
    }

    public static void continue__22(short$static trackingInfo, boolean isClick, long startTime, long endTime,
                                    long duration) {
        if (trackingInfo != null) {
            trackingInfo.track("showDuration", String.valueOf(duration),
                    "start " + startTime + " end " + endTime + (isClick ? " clicked" : ""));
        }
    }

    public static void continue__10(short$static trackingInfo, boolean isClick) {
        if (trackingInfo != null) {
            trackingInfo.track("close", isClick ? "clicked" : "", "");
        }
    }

    public static void void__4(short$static trackingInfo, AdError2 adError) {
        if (trackingInfo != null) {
            trackingInfo.track("showError", adError == null ? "" : adError.toString(), "");
        }
    }

    /**
     * A tracking request that failed: its kind, the error code and message, the url and what else
     * the request names.
     */
    public static void continue__12(String kind, String code, String msg, String url, String placementId,
                                    String type, String extra) {
        Log.w(TAG, kind + " request failed: code " + code + " msg " + msg + " url " + url
                + " placement " + placementId + " type " + type + " " + extra);
    }
}
