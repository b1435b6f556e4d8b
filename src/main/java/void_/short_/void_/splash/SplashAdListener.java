/*
 * Declares the callbacks a splash ad reports: load failure or readiness, show, click, video end,
 * and close and dismissal as separate events, each carrying the ad's trace info.
 */
package void_.short_.void_.splash;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

public interface SplashAdListener {

    /**
     * 广告请求报错时的回调
     */
    void onAdLoadFailed(AdError2 adError, AdTraceInfo adTraceInfo);

    /**
     * 广告数据准备完成
     */
    void onAdLoaded(AdTraceInfo adTraceInfo);

    /**
     * 广告关闭
     */
    void onAdClosed(AdTraceInfo adTraceInfo);

    /**
     * 广告消失
     */
    void onAdDismissed(AdTraceInfo adTraceInfo);


    /**
     * 广告展示监听
     */
    void onAdShown(AdTraceInfo adTraceInfo);

    /**
     * 广告点击监听
     */
    void onAdClicked(AdTraceInfo adTraceInfo);

    /**
     * 视频播放完成
     */
    void onVideoEnd(AdTraceInfo adTraceInfo);

}
