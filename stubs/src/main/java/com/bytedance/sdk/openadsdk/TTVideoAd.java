/*
 * Part of the stand-in for the Pangle (CSJ) SDK: what TTRewardVideoAd and TTFullScreenVideoAd share,
 * showing in the stand-ins' full-screen window. Not an SDK class. It reports onAdShow, then
 * onVideoComplete once the "video" has run; a tap on the label reports onAdVideoBarClick; "关闭"
 * before the end reports onSkippedVideo, and always onAdClose.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import stubs.ads.StandInAdWindow;

abstract class TTVideoAd {

    private static final long VIDEO_DURATION_MS = 5000;

    /**
     * The callbacks both ads' listeners have.
     */
    interface VideoListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    final AdSlot slot;

    TTVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    /**
     * Shows text in the window over the live activity the caller has checked.
     */
    final void open(Activity activity, final String text, final VideoListener listener) {
        final StandInAdWindow[] window = new StandInAdWindow[1];
        window[0] = StandInAdWindow.show(activity, text, false, VIDEO_DURATION_MS, new StandInAdWindow.Events() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                onVideoEnd(window[0], text);
            }

            @Override
            public void onClose(boolean completed) {
                if (listener == null) {
                    return;
                }
                if (!completed) {
                    listener.onSkippedVideo();
                }
                listener.onAdClose();
            }
        });
    }

    /**
     * The "video" is over and the listener has heard onVideoComplete.
     */
    void onVideoEnd(StandInAdWindow window, String text) {
    }
}
