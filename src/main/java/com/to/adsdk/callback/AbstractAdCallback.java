package com.to.adsdk.callback;

import ads.model.AdError2;
import com.to.adsdk.nativead.NativeAdWrap;

/**
 * @name：AbstractAdCallback
 * @description：广告加载回调
 */
public abstract class AbstractAdCallback {

    /**
     * @description：广告加载成功
     */
    public abstract void onAdLoaded(NativeAdWrap requestAd);

    /**
     * @description：广告加载失败
     */
    public abstract void onAdError(AdError2 error2);
}
