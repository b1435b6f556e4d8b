/*
 * Part of the stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): what KsRewardVideoAd and
 * KsFullScreenVideoAd share. Not an SDK class. Each loaded ad is shown once, in the stand-ins'
 * full-screen window, which a "关闭" button or the back key closes. Callbacks come in the SDK's
 * order: play start, play end after the play time, a click when the window is tapped, and on
 * closing the page dismiss.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import stubs.ads.StandInAdWindow;

abstract class KsVideoAd {

    /**
     * Reported through onVideoPlayError when there is no live activity to show on.
     */
    static final int ERROR_NO_ACTIVITY = 40005;

    static final long VIDEO_MILLIS = 15000L;

    /**
     * The callbacks both ads' listeners have.
     */
    interface VideoListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);
    }

    final String title;
    private boolean shown;

    KsVideoAd(long posId) {
        this.title = StandInUi.title(posId);
    }

    /**
     * Enabled until shown: each loaded ad is shown once.
     */
    public boolean isAdEnable() {
        return !shown;
    }

    /**
     * Opens the video window; without a live activity nothing is shown and the listener hears
     * onVideoPlayError.
     */
    final void open(Activity activity, String text, final VideoListener listener) {
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onVideoPlayError(ERROR_NO_ACTIVITY, 0);
            }
            return;
        }
        shown = true;
        StandInAdWindow.show(activity, text, true, VIDEO_MILLIS, new StandInAdWindow.Events() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onVideoPlayStart();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onVideoPlayEnd();
                    onPlayEnd();
                }
            }

            @Override
            public void onClose(boolean completed) {
                if (listener != null) {
                    onPageClose(completed);
                    listener.onPageDismiss();
                }
            }
        });
    }

    /**
     * After onVideoPlayEnd, to the listener.
     */
    void onPlayEnd() {
    }

    /**
     * Before onPageDismiss, to the listener; completed is false when the window closed before
     * the play time was over.
     */
    void onPageClose(boolean completed) {
    }
}
