package com.anythink.basead.listener;

import ad.model.AdError2;

/*
 * Base Interface that listens to ad status
 *  
 */
public interface AdLoadListener {
    /**
     * 广告数据加载成功
     */
    void onAdDataLoaded();

    /**
     * 广告加载失败
     */
    void onAdLoadFailed(AdError2 error);

    /**
     * 广告cache缓存成功
     */
    void onAdCacheLoaded();
}
