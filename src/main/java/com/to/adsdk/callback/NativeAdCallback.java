/*
 * Carries a splash-style ad through its lifecycle. It reports the request, then either a loaded
 * AbstractSplashAdWrap or an error, then show, click and dismiss. Every callback receives the ad's
 * AdTraceInfo.
 */
package com.to.adsdk.callback;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import com.to.adsdk.splash.AbstractSplashAdWrap;

/**
 * @name：NativeAdCallback
 * @description：广告加载回调 : 开屏广告使用这个回调
 */
public interface NativeAdCallback {

    void onAdLoaded(AbstractSplashAdWrap splashAdWrap, AdTraceInfo info);

    void onAdError(AdError2 error, AdTraceInfo info);

    void onAdRequest(AdTraceInfo info);

    public void onAdShow(AdTraceInfo info);

    public void onAdClicked(AdTraceInfo info);

    public void onAdDismissed(AdTraceInfo info);

}
