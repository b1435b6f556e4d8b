/*
 * Stand-in for the Pangle (CSJ) SDK's TTRewardVideoAd: showing it opens a plain full-screen window over
 * the activity. It reports onAdShow, then after the "video" has run onVideoComplete and onRewardVerify;
 * a tap on the label reports onAdVideoBarClick; "关闭" before the end reports onSkippedVideo (no reward),
 * and always onAdClose.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.widget.TextView;

public class TTRewardVideoAd {

    private final AdSlot slot;
    private RewardAdInteractionListener interactionListener;
    /** Kept as the SDK keeps it; a landing-page ad never downloads, so it is not called. */
    private TTAppDownloadListener downloadListener;
    private boolean videoComplete;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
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
        StandInVideoWindow.show(activity, "广告 · 激励视频\n" + StandInAds.title(slot), new StandInVideoWindow.Events() {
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
                label.setText("广告 · 激励视频\n" + StandInAds.title(slot) + "\n奖励已发放");
                if (interactionListener != null) {
                    interactionListener.onVideoComplete();
                    // No reward is configured on the slot, so amount and name are empty; code 0 is
                    // success.
                    interactionListener.onRewardVerify(true, 0, "", 0, "");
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
