package void_.short_.void_.interstitial;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

/**
 * This is the load side of the interstitial flow. loadAd starts a request for a presenter, and the
 * outcome is reported through onLoadSuccess or onLoadFailed.
 */
public interface InterstitialAdLoader {
    /**
     * 加载插屏广告
     *
     * @param presenter 广告
     * @param adInfo    广告信息
     */
    void loadAd(InterstitialAdPresenter presenter, AdTraceInfo adInfo);

    /**
     * 加载错误时的回调
     *
     * @param adError 错误信息
     * @param adInfo  广告信息
     */
    void onLoadFailed(AdError2 adError, AdTraceInfo adInfo);

    /**
     * 加载成功时的回调
     *
     * @param adInfo 广告信息
     */
    void onLoadSuccess(AdTraceInfo adInfo);


}
