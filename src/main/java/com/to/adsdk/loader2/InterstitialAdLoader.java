/*
 * Loads interstitial ads through an InterstitialAdapter wrapped in a DelegatedAdWrap, and routes
 * the adapter's events either to the load callback or to the wrapper. A network load creates the
 * adapter from the request's display id, wraps it, attaches the listener, calls show() on the
 * adapter and then reports the request. A cache hit re-attaches the listener to the cached
 * wrapper's adapter with a null callback. Ready and show-failure events go to the callback;
 * impression, click, dismiss, video and error events go to the wrapper.
 */
package com.to.adsdk.loader2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.fullscreen.DelegatedAdWrap;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;

import ad.model.AdError2;
import ad.model.AdExtras;
import void_.volatile_.short_.adapter.AdListener;
import void_.volatile_.short_.adapter.InterstitialAdapter;
import ads.model.AdTraceInfo;

/**
 * @description 插屏广告加载
 */
public class InterstitialAdLoader extends BaseATAdLoader<DelegatedAdWrap> {

    private static final String TAG = "ToATInterstitialAdLoader";

    public InterstitialAdLoader(Context context, AdConfig config, AdLoadCallback<DelegatedAdWrap> callback) {
        super(context, config, callback);
    }

    /**
     * With a null callback, ready and show-failure events on a cached ad are only logged, while
     * exposure, click, close and video events still reach the wrapper.
     */
    @Override
    protected void onCacheHit(DelegatedAdWrap adWrapper) {
        LogUtils.info("ToSdk", TAG, "onAdLoadedFromCache", getAdUnitId());
        setInterstitialListener(adWrapper, null);
    }

    /**
     * 请求网络
     */
    @Override
    protected void loadAd(@NonNull final AdLoadCallback callback) {
        final String adUnitId = adRequest.getDisplayId();
        final InterstitialAdapter rewardedVideoAd = new InterstitialAdapter(context, adUnitId);
        final DelegatedAdWrap cachedAdWrapper = new DelegatedAdWrap(rewardedVideoAd, adRequest);
        setInterstitialListener(cachedAdWrapper, callback);

        rewardedVideoAd.show();
        callback.onAdRequest(createResult());
    }

    @Override
    protected void initProvider(Context context, AdConfig adConfig, AdLoadCallback callback) {
        // Setup is handed to AdManager.showAd with the same context, config and callback.
        AdManager.getInstance().showAd(context, adConfig, callback);
    }

    /**
     * 设置广告监听
     */
    private void setInterstitialListener(final DelegatedAdWrap cachedAdWrapper, @NonNull final AdLoadCallback callback) {
        LogUtils.info("ToSdk", TAG, "setInterstitialAdListener", getAdUnitId());
        // A null wrapper, or a wrapper whose getReadyChecker returns null, leaves the adapter
        // without a listener; only the log lines above run.
        if (cachedAdWrapper == null) {
            return;
        }
        final InterstitialAdapter atInterstitial = cachedAdWrapper.getReadyChecker();
        LogUtils.info("ToSdk", TAG, "setInterstitialAdListener", "atInterstitial", atInterstitial);
        if (atInterstitial == null) {
            return;
        }
        LogUtils.info("ToSdk", TAG, "setAdListener");

        atInterstitial.setListener(new AdListener() {
            @Override
            public void onAdReady() {
                LogUtils.info("ToSdk", TAG, "onInterstitialAdLoaded from network", getAdUnitId());
                // In preload mode the listener is removed once the ad is ready, so later
                // impression, click, close and video events no longer reach the wrapper through
                // it.
                if (isPreload()) {
                    atInterstitial.setListener(null);
                }
                if (callback != null) {
                    // The load result takes its ad info from the adapter's
                    // getRequestInfo().getTopAdInfo().
                    callback.onAdLoaded(cachedAdWrapper, buildResult(atInterstitial.getRequestInfo().getTopAdInfo()),
                            false);
                }
            }

            @Override
            public void onAdImpression(AdExtras atAdInfo) {
                if (cachedAdWrapper != null) {
                    cachedAdWrapper.notifyExposure(atAdInfo);
                }
                LogUtils.info("ToSdk", TAG, "onInterstitialAdShow", getAdUnitId());
            }

            @Override
            public void onAdClicked(AdExtras atAdInfo) {
                if (cachedAdWrapper != null) {
                    cachedAdWrapper.notifyClick(atAdInfo);
                }
                LogUtils.info("ToSdk", TAG, "onInterstitialAdClicked", getAdUnitId());
            }

            // A show failure is reported to the load callback as an ads.model.AdError2, with a result
            // that has no ad info.
            @Override
            public void onAdShowFailed(AdError2 atAdError) {
                LogUtils.info("ToSdk", TAG, "onInterstitialAdLoadFail", getAdUnitId(), atAdError.getErrorMessage());
                final ads.model.AdError2 error = new ads.model.AdError2(atAdError);
                final AdTraceInfo result = createResult();
                if (callback != null) {
                    callback.onAdError(error, result);
                }
            }

            @Override
            public void onAdDismissed(AdExtras atAdInfo) {
                if (cachedAdWrapper != null) {
                    cachedAdWrapper.notifyClose(atAdInfo);
                }
                LogUtils.info("ToSdk", TAG, "onInterstitialAdClose", getAdUnitId());
            }

            @Override
            public void onAdShown(AdExtras atAdInfo) {
                // The adapter's onAdShown is forwarded as notifyVideoStart, and onAdVideoEnd below
                // as notifyVideoComplete.
                if (cachedAdWrapper != null) {
                    cachedAdWrapper.notifyVideoStart(atAdInfo);
                }
                LogUtils.info("ToSdk", TAG, "onInterstitialAdVideoStart", getAdUnitId());
            }

            @Override
            public void onAdVideoEnd(AdExtras atAdInfo) {
                if (cachedAdWrapper != null) {
                    cachedAdWrapper.notifyVideoComplete(atAdInfo);
                }
                LogUtils.info("ToSdk", TAG, "onInterstitialAdVideoEnd", getAdUnitId());
            }

            @Override
            public void onAdError(AdError2 atAdError) {
                // Adapter errors go to the wrapper's notifyLoss rather than to the load callback.
                if (cachedAdWrapper != null) {
                    cachedAdWrapper.notifyLoss(atAdError);
                }
                LogUtils.info("ToSdk", TAG, "onInterstitialAdVideoError", getAdUnitId());
            }
        });
    }

}
