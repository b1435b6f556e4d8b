/*
 * Empty-bodied base for reward ad events, so a subclass overrides only the calls it needs; two
 * methods forward to alternative names.
 */
package ads.reward;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

public class RewardVideoAdapter {

    public void onLoaded(RewardVideoAd rewardAd, AdTraceInfo info, boolean cache) {
    }

    /**
     * Hands on to onFailed, the name some screens override.
     */
    public void onError(AdError2 error, AdTraceInfo ad) {
        // The error is dropped; onFailed receives only the trace info.
        onFailed(ad);
    }

    public void onFailed(AdTraceInfo ad) {
    }

    public void onShow(AdTraceInfo ad) {
    }

    public void onClicked(AdTraceInfo ad) {
    }

    public void onClosed(AdTraceInfo ad) {
    }

    public void onAdEvent(AdTraceInfo ad) {
    }

    /**
     * Hands on to onVideoComplete, the name some screens override.
     */
    public void onCompleted(AdTraceInfo ad) {
        // RewardVideoAd calls this on a reward event; overriding it without calling super stops
        // onVideoComplete.
        onVideoComplete(ad);
    }

    public void onVideoComplete(AdTraceInfo ad) {
    }

    public void onVideoStart(AdTraceInfo ad) {
    }

    public void onRewarded(AdTraceInfo ad) {
    }

    public void onDismissed(AdTraceInfo ad) {
    }

    public void onPlayFailed(AdTraceInfo ad, AdError2 error) {
    }
}
