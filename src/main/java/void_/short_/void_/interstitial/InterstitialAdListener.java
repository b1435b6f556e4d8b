/*
 * Declares the six callbacks an interstitial ad reports while it is displayed: video start, end
 * and error, show, click and close, each carrying the ad's trace info.
 */
package void_.short_.void_.interstitial;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

public interface InterstitialAdListener {

    /**
     * 视频播放开始
     */
    void onVideoStart(AdTraceInfo adTraceInfo);

    /**
     * 视频播放错误
     */
    void onVideoError(AdTraceInfo adTraceInfo, AdError2 adError);

    /**
     * 广告关闭
     */
    void onAdClose(AdTraceInfo adTraceInfo);

    /**
     * 广告展示
     */
    void onAdShow(AdTraceInfo adTraceInfo);

    /**
     * 广告点击
     */
    void onAdClicked(AdTraceInfo adTraceInfo);

    /**
     * 视频播放完成
     */
    void onVideoEnd(AdTraceInfo adTraceInfo);
}
