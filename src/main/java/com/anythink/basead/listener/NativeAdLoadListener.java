package com.anythink.basead.listener;

import com.anythink.basead.loader.NativeAdPresenter;

import ad.model.AdError2;

/*
 * used for the interaction of native ad
 *
 */
public interface NativeAdLoadListener {

    /**
     * Native广告加载成功.
     */
    void onNativeAdLoaded(NativeAdPresenter... ads);

    /**
     * Native广告加载失败.
     *
     * @param error 失败原因
     */
    void onNativeAdLoadError(AdError2 error);
}
