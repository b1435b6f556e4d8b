/*
 * Empty implementations of the six InterstitialAdListener callbacks plus three extra hooks (ad can
 * be presented, request error and dismissal), so a caller subclasses it and overrides only the
 * events it needs. InterstitialAdPresenter takes an instance as its outer listener and forwards
 * only the six interface callbacks to it.
 */
package void_.short_.void_.interstitial;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

public class InterstitialAdListenerAdapter implements InterstitialAdListener {
    /**
     * 广告可以展示的回调
     */
    public void onPresent(InterstitialAdPresenter presenter, AdTraceInfo adTraceInfo, boolean isPresent) {

    }

    /**
     * 请求广告出错的回调
     */
    public void onAdError(AdError2 adError, AdTraceInfo adTraceInfo) {

    }

    /**
     * 视频播放开始
     */
    @Override
    public void onVideoStart(AdTraceInfo adTraceInfo) {

    }

    /**
     * 视频播放错误
     */
    @Override
    public void onVideoError(AdTraceInfo adTraceInfo, AdError2 adError) {

    }

    /**
     * 广告关闭
     */
    @Override
    public void onAdClose(AdTraceInfo adTraceInfo) {

    }

    /**
     * 广告消失
     */
    public void onAdDismissed(AdTraceInfo adTraceInfo) {

    }

    /**
     * 广告展示
     */
    @Override
    public void onAdShow(AdTraceInfo adTraceInfo) {

    }

    /**
     * 广告点击
     */
    @Override
    public void onAdClicked(AdTraceInfo adTraceInfo) {

    }

    /**
     * 视频播放完成
     */
    @Override
    public void onVideoEnd(AdTraceInfo adTraceInfo) {

    }
}
