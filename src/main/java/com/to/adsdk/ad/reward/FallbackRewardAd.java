/*
 * Adapts a RewardedVideoAd held by reference to the RewardEventListener contract. showAd stores
 * the listener, and the public notify and report methods, which nothing in this class calls, later
 * forward events to that stored listener. Each event carries trace info built by AtAdLoader from
 * this ad's code, id and type plus the given extras. Show, click and close also emit report events
 * through reportEvent. Only one listener is held, so a later showAd call redirects every
 * notification that follows it.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import ad.model.AdExtras;
import ads.model.AdError2;
import ads.model.AdTraceInfo;
import ads.reward.RewardEventListener;
import com.to.adsdk.AdConfig;
import com.to.adsdk.loader.AtAdLoader;
import rewardvideo.api.RewardedVideoAd;

/**
 * 包装另一激励视频广告对象的激励视频
 */
public class FallbackRewardAd extends AbstractRewardAd {

    private RewardedVideoAd parentAd;
    /**
     * Set by showAd and null until then; each forwarding method skips the listener call while it
     * is null, though the report events still go out.
     */
    private RewardEventListener callback;

    public FallbackRewardAd(RewardedVideoAd ad, AdConfig config) {
        super(config);
        parentAd = ad;
    }

    @Override
    public void showAd(Activity activity, final RewardEventListener listener) {
        callback = listener;
        // A missing or not-ready ad is not shown; the listener instead gets a play failure with
        // code -9992.
        if (null == parentAd || !parentAd.isReady()) {
            if (callback != null)
                callback.onPlayFailed(buildAdInfo(null), new AdError2(1, String.valueOf(-9992), "ad not ready")); //广告未就绪
        } else {
            parentAd.show(activity);
            if (null != callback)
                callback.onShown(buildAdInfo(null)); //展示广告
        }
    }

    /**
     * 播放完成
     */
    public void notifyComplete(AdExtras extras) {
        if (null != callback) {
            callback.onPlayEnd(buildAdInfo(extras));
        }
    }

    public RewardedVideoAd getParentAd() {
        return parentAd;
    }

    public void notifyShown(AdExtras extras) {
        if (null != callback) {
            callback.onPlayStart(AtAdLoader.getInstance().buildReport(getAdCode(), getAdId(), getAdType(), extras)); //开始播放视频
        }
        reportEvent("9000000041", extras);
    }

    public void notifyClosed(AdExtras extras) {
        // The close report goes out before the listener is told, while for clicks the listener is
        // told first.
        reportEvent("9000000043", extras);
        if (null != callback)
            callback.onClosed(buildAdInfo(extras)); //关闭广告
    }

    public void notifyClicked(AdExtras extras) {
        if (null != callback)
            callback.onClicked(buildAdInfo(extras)); //点击广告
        reportEvent("9000000042", extras);
    }

    private AdTraceInfo buildAdInfo(AdExtras extras) {
        return AtAdLoader.getInstance().buildReport(getAdCode(), getAdId(), getAdType(), extras);
    }

    @Override
    public boolean isValid() {
        return null != parentAd && parentAd.isReady();
    }

    /**
     * The given error is wrapped in a new AdError2 and forwarded as a play failure, not as a
     * separate event.
     */
    public void reportEcpm(ad.model.AdError2 error, AdExtras extras) {
        if (null != callback) {
            callback.onPlayFailed(buildAdInfo(extras), new AdError2(error));
        }
    }

    public void notifyLoaded(AdExtras extras) {
        if (null != callback) {
            callback.onRewarded(buildAdInfo(extras)); //奖励回调
        }
    }

    public void reportEvent(String eventType, AdExtras extras) {
        AtAdLoader.getInstance().reportStart(eventType, "14", ad, extras);
    }
}
