/*
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.KsFullScreenVideoAd: a loaded full-screen
 * video that shows as a plain full-screen window, with the callbacks KsVideoAd describes; closing
 * it before the play time is over reports a skip before the page dismiss.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd extends KsVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(long posId) {
        super(posId);
    }

    public interface FullScreenVideoAdInteractionListener extends VideoListener {
        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * videoPlayConfig may be null; this stand-in has no play options.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig videoPlayConfig) {
        open(activity, "广告\n" + title, listener);
    }

    @Override
    void onPageClose(boolean completed) {
        if (!completed) {
            listener.onSkippedVideo();
        }
    }
}
