/*
 * Reports a reward-type ad load: a request notice, then either the loaded ad with a success flag
 * or an error, each with trace info.
 */
package com.to.adsdk.callback;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import com.to.adsdk.ad.reward.AbstractRewardAd;

public interface DrawAdCallback {


    void onAdLoaded(AbstractRewardAd rewardAd, AdTraceInfo info, boolean loadSuccess);

    void onAdError(AdError2 error, AdTraceInfo info);

    void onAdRequest(AdTraceInfo info);

}
