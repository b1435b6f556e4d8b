/*
 * Reward ad that plays nothing: showAd at once reports play end, reward and close in that order,
 * and isValid always returns true, so this ad can be shown at any time.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import ads.model.AdTraceInfo;
import ads.reward.RewardEventListener;
import com.to.adsdk.AdConfig;
import com.to.adsdk.loader.AdResultFactory;

/**
 *  展示时直接回调播放完成、奖励和关闭的激励视频
 */
public class DirectRewardAd extends AbstractRewardAd {

    public DirectRewardAd(AdConfig config) {
        super(config);
    }

    @Override
    public void showAd(Activity activity, RewardEventListener listener) {
        if(null != listener){
            // One info object, built by AdResultFactory.buildErrorResult from this ad's code and
            // type, is shared by all three callbacks; a null listener skips all of them.
            AdTraceInfo adInfo = AdResultFactory.buildErrorResult(getAdCode(), getAdType());
            listener.onPlayEnd(adInfo);
            listener.onRewarded(adInfo);
            listener.onClosed(adInfo);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
