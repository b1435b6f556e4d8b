/*
 * Defines the base for reward video ads built on the cached ad wrapper: each subclass implements
 * showAd, which displays its ad and reports lifecycle events to a RewardEventListener passed in
 * for that call.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.to.adsdk.AdConfig;
import com.to.adsdk.ad.cache.CachedAdWrapper;
import ads.reward.RewardEventListener;

/**
 * 激励视频广告的抽象基类
 */
public abstract class AbstractRewardAd extends CachedAdWrapper {

    public AbstractRewardAd(AdConfig config) {
        super(config);
    }

    /**
     * 展示广告
     */
    public abstract void showAd(final Activity activity, RewardEventListener listener);

    /**
     * 回调
     */
    public interface ShowCallback {

        /**
         * 展示回调
         */
        void onAdShow();

        /**
         * 关闭回调
         */
        void onAdClose();

    }

}
