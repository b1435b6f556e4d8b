/*
 * Stand-in for the Pangle (CSJ) SDK's TTFullScreenVideoAd: showing it opens a plain full-screen window
 * over the activity. It reports onAdShow, then onVideoComplete once the "video" has run; a tap on the
 * label reports onAdVideoBarClick; "关闭" before the end reports onSkippedVideo, and always onAdClose.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.widget.TextView;

public class TTFullScreenVideoAd {

    private final AdSlot slot;
    private FullScreenVideoAdInteractionListener interactionListener;
    private boolean videoComplete;

    TTFullScreenVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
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
        StandInVideoWindow.show(activity, "广告 · 全屏视频\n" + StandInAds.title(slot), new StandInVideoWindow.Events() {
            @Override
            public void onShow() {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onClick() {
                if (interactionListener != null) {
                    interactionListener.onAdVideoBarClick();
                }
            }

            @Override
            public void onComplete(TextView label) {
                videoComplete = true;
                if (interactionListener != null) {
                    interactionListener.onVideoComplete();
                }
            }

            @Override
            public void onClose() {
                if (interactionListener == null) {
                    return;
                }
                if (!videoComplete) {
                    interactionListener.onSkippedVideo();
                }
                interactionListener.onAdClose();
            }
        });
    }
}
