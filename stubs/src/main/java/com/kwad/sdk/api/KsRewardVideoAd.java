/*
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.KsRewardVideoAd: a loaded reward video that
 * shows as a plain full-screen window. Callbacks come in the SDK's order: play start, then after
 * the play time play end and reward verify; a tap on the window is a click; closing it dismisses
 * the page. Closing before the play time is over earns no reward.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd extends KsVideoAd {

    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        super(posId);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onRewardVerify();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * videoPlayConfig may be null; this stand-in has no play options.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig videoPlayConfig) {
        boolean opened = open(activity, "广告\n激励视频\n" + title, new KsVideoWindow.Events() {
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
                    listener.onRewardVerify();
                }
            }

            @Override
            public void onClose(boolean completed) {
                if (listener != null) {
                    listener.onPageDismiss();
                }
            }
        });
        if (!opened && listener != null) {
            listener.onVideoPlayError(KsVideoWindow.ERROR_NO_ACTIVITY, 0);
        }
    }
}
