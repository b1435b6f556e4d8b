/*
 * Loads rewarded video ads through a RewardedVideoAd wrapped in a FallbackRewardAd, and maps the
 * ad's listener events onto the wrapper or the load callback. A network load creates the ad from
 * the request's display id, wraps it, attaches the listener, calls load() and reports the request.
 * A cache hit re-attaches the listener to the cached wrapper's parent ad with a null callback.
 * Only load success and load failure go to the callback; every other event goes to a wrapper
 * method.
 */
package com.to.adsdk.loader2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.ad.reward.FallbackRewardAd;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;

import ad.model.AdError2;
import ad.model.AdExtras;
import rewardvideo.api.RewardedVideoAd;
import rewardvideo.api.AdListener;
import ads.model.AdTraceInfo;

/**
 * @description 激励视频广告加载
 */
public class RewardVideoAdLoader extends BaseATAdLoader<FallbackRewardAd> {

    private static final String TAG = "ToATRewardVideoAdLoader";

    public RewardVideoAdLoader(Context context, AdConfig config, AdLoadCallback<FallbackRewardAd> callback) {
        super(context, config, callback);
    }

    /**
     * The cached path passes no callback, so load failures are dropped by the null check below and
     * play, show, click and close events go only to the wrapper.
     */
    @Override
    protected void onCacheHit(FallbackRewardAd adWrapper) {
        LogUtils.info("ToSdk", TAG, "onAdLoadedFromCache", getAdUnitId());
        setupRewardListener(adWrapper, null);
    }

    /**
     * 请求网络
     */
    @Override
    protected void loadAd(@NonNull final AdLoadCallback callback) {
        final String adUnitId = adRequest.getDisplayId();
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, adUnitId);
        final FallbackRewardAd cachedAdWrapper = new FallbackRewardAd(rewardedVideoAd, adRequest);
        setupRewardListener(cachedAdWrapper, callback);

        // The listener is already attached when load() is called; onAdRequest follows with a
        // result that has no ad info.
        rewardedVideoAd.load();
        callback.onAdRequest(createResult());
    }

    @Override
    protected void initProvider(Context context, AdConfig adConfig, AdLoadCallback callback) {
        // Setup is handed to AdManager.loadAd with the same context, config and callback.
        AdManager.getInstance().loadAd(context, adConfig, callback);
    }

    /**
     * 构建广告回调
     */
    private void setupRewardListener(final FallbackRewardAd fallbackRewardAd, final AdLoadCallback callback) {
        // A null wrapper or a null parent ad leaves the listener unset.
        if (fallbackRewardAd == null) return;
        final RewardedVideoAd rewardedVideoAd = fallbackRewardAd.getParentAd();
        if (rewardedVideoAd == null) return;

        rewardedVideoAd.setListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.info("ToSdk", TAG, "onRewardedVideoAdLoaded from network", getAdUnitId());
                // In preload mode the listener is removed on load, so later play, show, click and
                // close events no longer reach the wrapper through it.
                if (isPreload()) {
                    rewardedVideoAd.setListener(null);
                }
                // The load result takes its ad info from getAdInfo().getTopAdInfo() on the ad.
                callback.onAdLoaded(fallbackRewardAd, buildResult(rewardedVideoAd.getAdInfo().getTopAdInfo()),
                        false);
            }

            // The listener events are forwarded to the wrapper as follows: onAdPlayStart calls
            // notifyClicked, onAdPlayEnd notifyShown, onAdShow notifyClosed, onAdClick
            // notifyLoaded, onAdClose notifyComplete, and onAdShowFailed reportEcpm.
            @Override
            public void onAdPlayStart(AdExtras atAdInfo) {
                LogUtils.info("ToSdk", TAG, "onRewardedVideoAdPlayClicked", getAdUnitId());
                fallbackRewardAd.notifyClicked(atAdInfo);
            }

            @Override
            public void onAdPlayEnd(AdExtras atAdInfo) {
                LogUtils.info("ToSdk", TAG, "onRewardedVideoAdPlayStart", getAdUnitId());
                fallbackRewardAd.notifyShown(atAdInfo);
            }

            @Override
            public void onAdShow(AdExtras atAdInfo) {
                LogUtils.info("ToSdk", TAG, "onRewardedVideoAdClosed", getAdUnitId());
                fallbackRewardAd.notifyClosed(atAdInfo);
            }

            @Override
            public void onAdClick(AdExtras atAdInfo) {
                LogUtils.info("ToSdk", TAG, "onReward", getAdUnitId());
                fallbackRewardAd.notifyLoaded(atAdInfo);
            }

            @Override
            public void onAdLoadFailed(AdError2 adError) {
                LogUtils.info("ToSdk", TAG, "onRewardedVideoAdFailed", getAdUnitId(), adError.getErrorMessage());
                // A load failure wraps the vendor error into ads.model.AdError2 and pairs it with
                // a result that has no ad info.
                final ads.model.AdError2 error = new ads.model.AdError2(adError);
                final AdTraceInfo result = createResult();
                if (callback != null) {
                    callback.onAdError(error, result);
                }
            }

            @Override
            public void onAdClose(AdExtras atAdInfo) {
                LogUtils.info("ToSdk", TAG, "onRewardedVideoAdPlayEnd", getAdUnitId());
                fallbackRewardAd.notifyComplete(atAdInfo);
            }

            @Override
            public void onAdShowFailed(AdError2 adError, AdExtras atAdInfo) {
                LogUtils.info("ToSdk", TAG, "onRewardedVideoAdPlayFailed", getAdUnitId(), adError.getErrorMessage());
                // A show failure passes both the raw error and the event's ad info to reportEcpm;
                // the load callback is not told.
                fallbackRewardAd.reportEcpm(adError, atAdInfo);
            }
        });
    }

}
