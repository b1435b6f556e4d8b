/*
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.KsRewardVideoAd: a loaded reward video that
 * shows as a plain full-screen window, with the callbacks KsVideoAd describes; reward verify
 * follows play end. Closing before the play time is over earns no reward.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd extends KsVideoAd {

    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        super(posId);
    }

    public interface RewardAdInteractionListener extends VideoListener {
        void onRewardVerify();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * videoPlayConfig may be null; this stand-in has no play options.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig videoPlayConfig) {
        open(activity, "广告\n激励视频\n" + title, listener);
    }

    @Override
    void onPlayEnd() {
        listener.onRewardVerify();
    }
}
