/*
 * Wraps a com.bytedance TTNativeExpressAd, which renders its own view. The first render binds an
 * interaction listener and starts rendering. The view is cached on success, so later calls hand it
 * to the listener at once, and a render failure reaches the listener as an AdError2. Clicks, shows
 * and, for download ads, download progress report events through AdDotReporter; destroy forwards
 * to the express ad, and onResume and onPause do nothing.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdDotReporter;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import ads.model.AdError2;
import sdk.lifecycle.ActivityStack;

public class TtNativeAdWrap extends NativeAdWrap {

    public static final String TAG = "TTNativeAdWrap";
    private TTNativeExpressAd expressAd;
    /**
     * Set on the first active-download callback so 9000000044 is reported once per wrap; ten
     * progress callbacks, for example, still give one report.
     */
    private boolean downloadStarted;
    /**
     * Set only by onRenderSuccess.
     */
    private View adView;
    /**
     * Replaced on each render call; the callbacks read it when they fire, so they reach the latest
     * listener.
     */
    private NativeAdListener listener;

    public TtNativeAdWrap(AdConfig adConfig, TTNativeExpressAd expressAd) {
        super(adConfig);
        this.expressAd = expressAd;
    }

    public int getImageMode() {
        // -1 when there is no express ad.
        if (expressAd == null) return -1;

        return expressAd.getImageMode();
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void render(Context context, NativeAdListener listener) {
        this.listener = listener;
        // While adView is null, every call binds listeners and starts a render; two calls before
        // the first success therefore render twice.
        if (adView == null) {
            bindAdListeners(expressAd);
            expressAd.render();
        } else if (listener != null) {
            listener.onRenderSuccess(adView, adType);
        }
    }

    private void bindAdListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.info("ToSdk", TAG, "onAdClicked");
                if (listener != null) {
                    listener.onAdClick(view);
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.info("ToSdk", TAG, "onAdShow");
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.info("ToSdk", TAG, "onRenderFail", msg, code);
                if (listener != null) {
                    // The failure reaches the listener as AdError2 with 3, the SDK's code as text
                    // and its message.
                    listener.onAdError(new AdError2(3, String.valueOf(code), msg));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.info("ToSdk", TAG, "onRenderSuccess", width, height);
                adView = view;
                // The rendered view gets a white background from the application resources before
                // it is handed on.
                adView.setBackgroundColor(ActivityStack.getApplication().getResources().getColor(android.R.color.white));
                if (listener != null) {
                    listener.onRenderSuccess(view, adType);
                }
            }
        });
        // download listener only for download-type ads
        if (ad.getInteractionType() != 4) {
            return;
        }
        // 9000000045 and 9000000046 are reported on every finish and install callback, without the
        // once-only guard used for the start event.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtils.info("ToSdk", TAG, "onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.info("ToSdk", TAG, "onDownloadActive");
                if (!downloadStarted) {
                    downloadStarted = true;
                    reportEvent("9000000044");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.info("ToSdk", TAG, "onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.info("ToSdk", TAG, "onDownloadFailed");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                reportEvent("9000000045");
                LogUtils.info("ToSdk", TAG, "onDownloadFinished");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                reportEvent("9000000046");
                LogUtils.info("ToSdk", TAG, "onInstalled");
            }
        });
    }


    /**
     * Builds the same record as FeedAdWrap.reportEvent: ad code, id, source and type with the
     * action and the fixed "11" and "15", sent through AdDotReporter.
     */
    private void reportEvent(String action) {
        SdkConfig2 sdkConfig = new SdkConfig2.Builder()
                .setAppId(getAdCode())
                .setChannel(action)
                .setSecret("11")
                .setRegion("15")
                .setUrl(getAdId())
                .setEndpoint(getAdSource())
                .setToken(getAdType())
                .build();
        AdDotReporter.reportAdDot(sdkConfig);
    }
}
