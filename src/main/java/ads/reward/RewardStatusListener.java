/*
 * Reports a loaded RewardVideoAd, a load error, or a show, each with trace info.
 */
package ads.reward;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

public interface RewardStatusListener {

    void onLoaded(RewardVideoAd rewardAd, AdTraceInfo ad);

    void onError(AdError2 error, AdTraceInfo ad);
    void onShow(AdTraceInfo ad);
}
