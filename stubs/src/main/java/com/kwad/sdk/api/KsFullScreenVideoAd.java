/*
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.KsFullScreenVideoAd: a loaded full-screen
 * video that shows as a plain full-screen window. Callbacks come in the SDK's order: play start,
 * play end after the play time, a click when the window is tapped, and on closing the page dismiss,
 * preceded by a skip when it is closed before the play time is over.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd extends KsVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(long posId) {
        super(posId);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * videoPlayConfig may be null; this stand-in has no play options.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig videoPlayConfig) {
        boolean opened = open(activity, "广告\n" + title, new KsVideoWindow.Events() {
            @Override
            public void onStart() {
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
                }
            }

            @Override
            public void onClose(boolean completed) {
                if (listener == null) {
                    return;
                }
                if (!completed) {
                    listener.onSkippedVideo();
                }
                listener.onPageDismiss();
            }
        });
        if (!opened && listener != null) {
            listener.onVideoPlayError(KsVideoWindow.ERROR_NO_ACTIVITY, 0);
        }
    }
}
