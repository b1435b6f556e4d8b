/*
 * Stand-in for the Pangle (CSJ) SDK's TTFullScreenVideoAd: showing it opens a plain full-screen window
 * over the activity, with the callbacks TTVideoAd describes.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd extends TTVideoAd {

    private FullScreenVideoAdInteractionListener interactionListener;

    TTFullScreenVideoAd(AdSlot slot) {
        super(slot);
    }

    public interface FullScreenVideoAdInteractionListener extends VideoListener {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * Needs a live activity to show on; without one nothing is shown and nothing is reported, as
     * the listener has no error callback.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        open(activity, "广告 · 全屏视频\n" + StandInAds.title(slot), interactionListener);
    }
}
