/*
 * Part of the stand-in for the Pangle (CSJ) SDK: what its ad classes share in place of the SDK's
 * creatives - the texts and image urls built from the slot and the plain ad view.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import stubs.ads.StandInAdWindow;

final class StandInAds {

    /** Landing-page ad: a click opens a page, nothing is downloaded. */
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    static final int IMAGE_MODE_LARGE_IMG = 3;
    static final int IMAGE_MODE_VIDEO = 5;
    static final int IMAGE_MODE_VIDEO_VERTICAL = 15;

    static final int COLOR_NATIVE = 0xFF1E88E5;
    static final int COLOR_SPLASH = 0xFFE53935;

    private static final String IMAGE_HOST = "https://stand-in.invalid/pangle/";

    private StandInAds() {
    }

    /**
     * Delivers a load result the way the SDK does: later, on the main thread.
     */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static String title(AdSlot slot) {
        return "stand-in ad " + slot.codeId;
    }

    static String description(AdSlot slot) {
        return "stand-in ad description " + slot.codeId;
    }

    static String imageUrl(AdSlot slot, String name) {
        return IMAGE_HOST + slot.codeId + "/" + name + ".png";
    }

    static int dp(Context context, float dp) {
        return StandInAdWindow.dp(context, dp);
    }

    /**
     * The stand-ins' plain ad view (StandInAdWindow.labelView), at least minHeightDp high when
     * that is above 0.
     */
    static FrameLayout labelView(Context context, String text, int color, float minHeightDp) {
        FrameLayout root = StandInAdWindow.labelView(context, text, color);
        if (minHeightDp > 0) {
            ((TextView) root.getChildAt(0)).setMinHeight(dp(context, minHeightDp));
        }
        return root;
    }
}
