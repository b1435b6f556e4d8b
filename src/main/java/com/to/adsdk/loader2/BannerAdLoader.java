/*
 * Loads banner ads through an ATBannerView and forwards its events to the load callback and to a
 * BannerAdWrap. A network load builds the view and its wrapper, sizes and places the view,
 * attaches the listener, calls volatile__4 on the view and then reports the request. A cache hit
 * only re-attaches the listener to the cached wrapper's view, with no callback. Each event logs
 * and turns its AdExtras into an AdTraceInfo through buildResult. In preload mode the listener
 * removes itself once the load event arrives.
 */
package com.to.adsdk.loader2;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.anythink.banner.api.void__2;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.banner.BaseAdWrap;
import com.to.adsdk.banner.BannerAdWrap;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;

import ad.model.AdError2;
import ad.model.AdExtras;
import ads.model.AdTraceInfo;

/**
 * @description 横幅广告加载
 */
public class BannerAdLoader extends BaseATAdLoader<BannerAdWrap> {

    private static final String TAG = "ToATBannerAdLoader";

    /**
     * Replaced on every loadAd call; the cache path never uses it and works on the view held by
     * the wrapper instead.
     */
    private ATBannerView bannerView;
    private String adUnitId;
    /**
     * Wrapper built around the new view in loadAd; this is the object the callback receives on a
     * successful load.
     */
    private BannerAdWrap bannerAdHolder;

    public BannerAdLoader(Context context, AdConfig config, AdLoadCallback<BannerAdWrap> callback) {
        super(context, config, callback);
    }

    /**
     * A null callback means load and failure events on a cached banner reach no one, while show,
     * click, close and refresh events still reach the wrapper.
     */
    @Override
    protected void onCacheHit(BannerAdWrap adWrapper) {
        LogUtils.info("ToSdk", TAG, "onAdLoadedFromCache", getAdUnitId());
        setBannerListener(adWrapper, null);
    }

    /**
     * Layout and listener are set before volatile__4 is called on the view; onAdRequest comes
     * last, with a result that carries no ad info.
     */
    @Override
    protected void loadAd(final AdLoadCallback callback) {
        bannerView = new ATBannerView(context);
        bannerAdHolder = new BannerAdWrap(context, bannerView, adRequest);
        applyLayout(bannerView);
        setBannerListener(bannerAdHolder, callback);
        bannerView.volatile__4();
        if (callback != null) {
            callback.onAdRequest(createResult());
        }
    }

    @Override
    protected void initProvider(Context context, AdConfig adConfig, AdLoadCallback callback) {
        AdManager.getInstance().displayAd(context, adConfig, callback);
    }

    /**
     * 设置宽高与广告位，未指定高度时自适应
     */
    private void applyLayout(ATBannerView atBannerView) {
        int height = adRequest.getHeight();
        // Example: width 640 and height 0 give layout params of 640 by WRAP_CONTENT, while a
        // height of 100 is kept; the width is passed through unchanged.
        if (height <= 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        atBannerView.setLayoutParams(new ViewGroup.LayoutParams(adRequest.getWidth(), height));
        atBannerView.setPlacementId(getAdUnitId());
    }

    /**
     * 构建广告回调
     */
    private void setBannerListener(final BannerAdWrap adWrapper, final AdLoadCallback callback) {
        // A null wrapper leaves its view without any listener.
        if (adWrapper == null) return;

        // The listener binds to the wrapper's own view, so a cached wrapper keeps working on the
        // view it was created with.
        final ATBannerView atBannerView = adWrapper.getView();
        atBannerView.setBannerAdListener(new void__2() {
            @Override
            public void continue__5() {
                LogUtils.info("ToSdk", TAG, "onBannerLoaded", getAdUnitId());
                // The load result takes its ad info from the view's continue__5() top ad info, not
                // from an event argument.
                final AdTraceInfo result = buildResult(atBannerView.continue__5().getTopAdInfo());
                // Clearing the listener also stops the show, click, close and refresh handlers
                // below from updating the wrapper.
                if (isPreload()) {
                    // 预加载不接收展示相关回调
                    atBannerView.setBannerAdListener(null);
                }
                if (callback != null) {
                    callback.onAdLoaded(adWrapper, result,
                            false);
                }
            }

            @Override
            public void void__4(AdError2 adError) {
                LogUtils.info("ToSdk", TAG, "onBannerFailed", getAdUnitId(), adError.getErrorMessage());
                // The vendor error is wrapped into ads.model.AdError2 and paired with a result
                // that has no ad info.
                if (callback != null) {
                    callback.onAdError(new ads.model.AdError2(adError), createResult());
                }
            }

            @Override
            public void volatile__4(AdExtras atAdInfo) {
                LogUtils.info("ToSdk", TAG, "onBannerClicked", getAdUnitId());
                final AdTraceInfo result = buildResult(atAdInfo);
                adWrapper.reportClicked(result, atAdInfo);
            }

            @Override
            public void void__5(AdExtras atAdInfo) {
                LogUtils.info("ToSdk", TAG, "onBannerShow", getAdUnitId());
                final AdTraceInfo result = buildResult(atAdInfo);
                adWrapper.showAd(result, atAdInfo);
            }

            @Override
            public void final__4(AdExtras atAdInfo) {
                LogUtils.info("ToSdk", TAG, "onBannerClose", getAdUnitId());
                adWrapper.reportClosed(buildResult(atAdInfo), atAdInfo);
            }

            @Override
            public void continue__7(AdExtras atAdInfo) {
                LogUtils.info("ToSdk", TAG, "onBannerAutoRefreshed", getAdUnitId(), atBannerView.getWidth(), atBannerView.getHeight());
                // A successful auto-refresh passes the new ad info to the wrapper's
                // handleLoadSuccess; the load callback is not called again.
                adWrapper.handleLoadSuccess(buildResult(atAdInfo), atAdInfo);
            }

            @Override
            public void continue__6(AdError2 adError) {
                LogUtils.info("ToSdk", TAG, "onBannerAutoRefreshFail", getAdUnitId(), adError.getErrorMessage());
                // A failed auto-refresh goes to the wrapper's reportWin with the raw error and an
                // info-less result; the callback is not told.
                adWrapper.reportWin(adError, createResult());
            }
        });
    }

    public interface BannerLoadCallback {
        void onResult(BaseAdWrap.ViewReadyListener readyListener);
    }

}
