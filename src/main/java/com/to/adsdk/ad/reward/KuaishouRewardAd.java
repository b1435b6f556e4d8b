/*
 * Wraps a KsRewardVideoAd passed to the constructor. showAd installs an interaction listener that
 * translates the SDK's callbacks into RewardEventListener calls and then starts the video. Each
 * callback builds fresh trace info through KsAdLoader. Click, close and play start also send a
 * report through KsAdLoader.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import ads.model.AdError2;
import ads.model.AdTraceInfo;
import ads.reward.RewardEventListener;
import com.to.adsdk.AdConfig;
import com.to.adsdk.loader.KsAdLoader;

/**
 * 快手激励视频封装
 */
public class KuaishouRewardAd extends AbstractRewardAd {

    private KsRewardVideoAd rewardVideoAd;

    public KuaishouRewardAd(KsRewardVideoAd rewardVideoAd, AdConfig config) {
        super(config);
        this.rewardVideoAd = rewardVideoAd;
    }

    public AdTraceInfo getAdInfo() {
        return KsAdLoader.getInstance().createError(getAdCode(), getAdId(), getAdType());
    }

    @Override
    public boolean isValid() {
        // Valid only while an ad object exists and the SDK reports it enabled.
        return null != rewardVideoAd && rewardVideoAd.isAdEnable();
    }

    @Override
    public void showAd(Activity activity, final RewardEventListener listener) {

        // The interaction listener is installed before the show call, and each showAd call
        // replaces it, so only the latest caller's listener receives events.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (null != listener)
                    listener.onClicked(getAdInfo()); //点击广告
                reportEvent("9000000042");
            }

            @Override
            public void onPageDismiss() {
                reportEvent("9000000043");
                if (null != listener)
                    listener.onClosed(getAdInfo()); //关闭广告
            }

            @Override
            public void onVideoPlayStart() {
                reportEvent("9000000041");
                if (null != listener) {
                    // Play start is reported to the listener as both shown and play start, sharing
                    // one trace info object.
                    AdTraceInfo adInfo = getAdInfo();
                    listener.onShown(adInfo); //展示广告
                    listener.onPlayStart(adInfo); //开始播放视频
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (null != listener)
                    listener.onPlayEnd(getAdInfo()); //完成播放
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                // The two SDK error ints become the code and message of an AdError2 whose first
                // argument is 3; for example, (5, 2) gives code "5" and message "2".
                if (null != listener)
                    listener.onPlayFailed(getAdInfo(), new AdError2(3, String.valueOf(i), String.valueOf(i1))); //播放失败
            }

            @Override
            public void onRewardVerify() {
                if (null != listener)
                    listener.onRewarded(getAdInfo()); //奖励回调
            }
        });

        rewardVideoAd.showRewardVideoAd(activity, null);

    }

    private void reportEvent(String eventType){
        KsAdLoader.getInstance().reportAdRequest(eventType, "14", ad);
    }
}
