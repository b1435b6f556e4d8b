/*
 * Wraps a com.qq.e SplashAD that the constructor creates with a listener. The listener forwards
 * load, show, click and dismiss events to a NativeAdCallback and reports them through the
 * GdtAdLoader singleton. fetchAd requests the ad without displaying it, and showAd later places it
 * in a container. On a load failure, ad.tryAdvance() decides whether AdManager.showInContainer is
 * invoked again with the same config and container, or the callback receives the SDK's error code
 * and message.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.base.common.LogUtils;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

public class GdtSplashAdWrap extends AbstractSplashAdWrap {

    private static final String TAG = "GDTSplashAdWrap";
    private SplashAD splashAd;
    private NativeAdCallback listener;

    @Override
    public boolean isValid() {
        // True as soon as the constructor has created the SDK object; whether an ad has loaded is
        // not consulted.
        return splashAd != null;
    }

    public GdtSplashAdWrap(Activity activity, AdConfig ad, ViewGroup container, NativeAdCallback listener) {
        super(ad);
        this.listener = listener;
        // The start time is taken at construction, so the cost reported in onADLoaded includes any
        // delay before fetchAd is called.
        long startRequestTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, getAdId(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtils.debug("ToSdk", TAG, "onADDismissed");
                if (GdtSplashAdWrap.this.listener != null) {

                    GdtSplashAdWrap.this.listener.onAdDismissed(createAdInfo());
                }
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtils.debug("ToSdk", TAG, "onNoAD", error.getErrorCode(), error.getErrorMsg());
                GdtAdLoader.getInstance().reportError("10", ad, error);

                // Same fallback rule as the other wraps: retry through AdManager while
                // tryAdvance() allows it, otherwise surface the error.
                if (ad.tryAdvance()) {
                    AdManager.getInstance().showInContainer(activity, ad, container, GdtSplashAdWrap.this.listener);
                } else if (GdtSplashAdWrap.this.listener != null && error != null) {
                    // In these wraps, type 3 goes with SDK-supplied codes and type 1 with the
                    // local -9992 not-ready code.
                    GdtSplashAdWrap.this.listener.onAdError(
                            new AdError2(3,
                                    String.valueOf(error.getErrorCode()),
                                    error.getErrorMsg()), createAdInfo());
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.debug("ToSdk", TAG, "onADPresent");
                if (GdtSplashAdWrap.this.listener != null) {
                    GdtSplashAdWrap.this.listener.onAdShow(createAdInfo());
                }
                // Show and click reuse reportAdRequest with distinct action codes rather than a
                // separate report method.
                GdtAdLoader.getInstance().reportAdRequest("9000000041", "10", ad);
            }

            @Override
            public void onADClicked() {
                LogUtils.debug("ToSdk", TAG, "onADClicked");
                if (GdtSplashAdWrap.this.listener != null) {
                    GdtSplashAdWrap.this.listener.onAdClicked(createAdInfo());
                }
                GdtAdLoader.getInstance().reportAdRequest("9000000042", "10", ad);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Countdown ticks and exposure are only logged; nothing is forwarded to the
                // callback.
                LogUtils.debug("ToSdk", TAG, "onADTick", millisUntilFinished);
            }

            @Override
            public void onADExposure() {
                LogUtils.debug("ToSdk", TAG, "onADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                LogUtils.debug("ToSdk", TAG, "onADLoaded", expireTimestamp);
                if (GdtSplashAdWrap.this.listener != null) {
                    GdtSplashAdWrap.this.listener.onAdLoaded(GdtSplashAdWrap.this, createAdInfo());
                }
                // The cost is reported after the callback has run.
                GdtAdLoader.getInstance().reportLoadCost("10", ad, System.currentTimeMillis() - startRequestTime);

            }

        });
    }

    private AdTraceInfo createAdInfo() {
        // Each event builds fresh trace info from source, id and type; no SDK extras are included.
        return GdtAdLoader.getInstance().createError(getAdSource(), getAdId(), getAdType());
    }

    public void fetchAd() {
        LogUtils.info("ToSdk", TAG, "开始加载 开屏广告", getAdType(), getAdId());
        // Loads without displaying; display happens later through showAd(container).
        splashAd.fetchAdOnly();

        // The request is announced right after the fetch is issued, before any load result.
        if (listener != null) {
            listener.onAdRequest(createAdInfo());
        }
        GdtAdLoader.getInstance().reportAdRequest("9000000038", "10", ad);
    }

    @Override
    public void showAd(Activity activity, ViewGroup container) {
        // A missing or finishing activity returns silently, with no error callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (isValid()) {
            splashAd.showAd(container);
        } else if (listener != null) {
            listener.onAdError(new AdError2(1, String.valueOf(-9992), "ad not ready"), createAdInfo());
        }
    }
}
