/*
 * Events raised while a reward ad is on screen; RewardVideoAd passes an implementation to
 * AbstractRewardAd.showAd and forwards each event to its adapter.
 */
package ads.reward;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

public interface RewardEventListener {
    void onShown(AdTraceInfo ad);
    void onPlayStart(AdTraceInfo ad);
    void onRewarded(AdTraceInfo ad);
    void onClicked(AdTraceInfo ad);
    void onClosed(AdTraceInfo ad);
    void onPlayEnd(AdTraceInfo ad);
    void onPlayFailed(AdTraceInfo ad, AdError2 error);
}
