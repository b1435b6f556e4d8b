/*
 * Listener handed to WithdrawManager.showCardReward, which stores it in a static field before
 * opening the card dialog. The same call reports an error here when the reward is unavailable.
 * Subclasses must implement onProgress and onError. onStart and the ad hooks, which receive the
 * ad's trace info and any AdError2, do nothing unless overridden.
 */
package app.withdraw2;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import ads.reward.RewardVideoAd;

/**
 * Callbacks of the card reward; the ad callbacks do nothing unless overridden.
 */
public abstract class RewardListener{

    public void onStart(){

    }

    public abstract void onProgress(float redReward,float total);
    public abstract void onError(String message);

    public void onAdLoaded(RewardVideoAd rewardAd, AdTraceInfo adTraceInfo,boolean isVideo) {
    }


    public void onAdShow(AdError2 error, AdTraceInfo adTraceInfo) {
    }

    public void onAdClick(AdTraceInfo adTraceInfo) {
    }

    public void onAdClose(AdTraceInfo adTraceInfo,AdError2 adError) {
    }

    public void onAdSkip(AdTraceInfo adTraceInfo) {
    }

    public void onAdFail(AdTraceInfo adTraceInfo) {
    }

    public void onAdComplete(AdTraceInfo adTraceInfo) {
    }

    public void onAdReward(AdTraceInfo adTraceInfo) {
    }

    public void onAdExpose(AdTraceInfo adTraceInfo) {
    }

    public void onAdDismiss(AdTraceInfo adTraceInfo) {
    }
}
