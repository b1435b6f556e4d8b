/*
 * Stand-in for the Pangle (CSJ) SDK's TTRewardVideoAd: showing it opens a plain full-screen window over
 * the activity, with the callbacks TTVideoAd describes; after the "video" has run, onRewardVerify
 * follows onVideoComplete. Closing before the end gives no reward.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import stubs.ads.StandInAdWindow;

public class TTRewardVideoAd extends TTVideoAd {

    private RewardAdInteractionListener interactionListener;
    /** Kept as the SDK keeps it; a landing-page ad never downloads, so it is not called. */
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot slot) {
        super(slot);
    }

    public interface RewardAdInteractionListener extends VideoListener {
        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Without a live activity there is nowhere to play, which is reported as onVideoError.
     */
    public void showRewardVideoAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            if (interactionListener != null) {
                interactionListener.onVideoError();
            }
            return;
        }
        open(activity, "广告 · 激励视频\n" + StandInAds.title(slot), interactionListener);
    }

    @Override
    void onVideoEnd(StandInAdWindow window, String text) {
        window.setText(text + "\n奖励已发放");
        if (interactionListener != null) {
            // No reward is configured on the slot, so amount and name are empty; code 0 is success.
            interactionListener.onRewardVerify(true, 0, "", 0, "");
        }
    }
}
