/*
 * Wraps a TTSplashAd that was loaded elsewhere and is handed to the constructor, which binds
 * download and interaction listeners to it immediately. Interaction events go to the
 * NativeAdCallback. Both interaction and download milestones are reported through reportEvent,
 * which packs this wrapper's identifiers into an SdkConfig2 for AdDotReporter. showAd takes the
 * SDK's splash view and makes it the only child of the given container.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.loader.TtAdLoader;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

public class TtSplashAdWrap extends AbstractSplashAdWrap {
    public static final String TAG = "TTSplashAdWrap";
    private TTSplashAd splashAd;
    /**
     * Set on the first download-progress callback so that that event is reported once per wrapper;
     * it is never reset.
     */
    private boolean downloadStarted;
    private NativeAdCallback listener;

    @Override
    public boolean isValid() {
        // Only a null check, since the ad arrives already loaded.
        return splashAd != null;
    }

    /**
     * splashAd must be non-null here, because bindListeners dereferences it right away.
     */
    public TtSplashAdWrap(AdConfig ad, TTSplashAd splashAd, NativeAdCallback listener) {
        super(ad);
        this.splashAd = splashAd;
        this.listener = listener;
        bindListeners();
    }

    private AdTraceInfo createAdInfo() {
        return TtAdLoader.buildReport(getAdSource(), getAdId(), getAdType());
    }

    private void bindListeners() {

        splashAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtils.info("ToSdk", TAG, "onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.info("ToSdk", TAG, "onDownloadActive");
                // onDownloadActive can fire repeatedly while bytes arrive; the flag turns it into
                // a single report.
                if (!downloadStarted) {
                    downloadStarted = true;
                    reportEvent("9000000044");
                }
            }

            // Pause and failure are ignored: no log, callback or report.
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtils.info("ToSdk", TAG, "onDownloadFinished");
                // Finish and install are reported on every call, with no once-only guard.
                reportEvent("9000000045");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtils.info("ToSdk", TAG, "onInstalled");
                reportEvent("9000000046");
            }
        });

        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdClicked", type);
                if (listener != null) {
                    listener.onAdClicked(createAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {

                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdShow", type);
                if (listener != null) {
                    listener.onAdShow(createAdInfo());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onAdSkip() {

                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdSkip");

                // Skip and time-over both end the splash and map to onAdDismissed.
                if (listener != null) {
                    listener.onAdDismissed(createAdInfo());
                }
            }

            @Override
            public void onAdTimeOver() {

                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdTimeOver");

                if (listener != null) {
                    listener.onAdDismissed(createAdInfo());
                }
            }
        });

    }

    private void reportEvent(String action) {
        // Builder slots carry the report fields: app id gets the ad code, channel the event code,
        // url the ad id, endpoint the source and token the ad type, with fixed "10" and "15" in
        // the secret and region slots.
        SdkConfig2 config = new SdkConfig2.Builder().setAppId(getAdCode()).setChannel(action).setSecret("10").setRegion("15").setUrl(getAdId()).setEndpoint(getAdSource()).setToken(getAdType()).build();
        AdDotReporter.reportAdDot(config);
    }

    @Override
    public void showAd(Activity activity, ViewGroup adContaner) {

        // Errors are collected first so that exactly one outcome follows: an error callback or the
        // view being added.
        AdError2 error = null;
        View splashView = null;

        // Unlike the other wraps, the activity is not checked; a missing ad gives -9992.
        if (!isValid()) {

            error = new AdError2(1, String.valueOf(-9992), "ad not ready");

        } else {

            splashView = splashAd.getSplashView();

            // -9994 covers both a missing splash view and a null container, so a null container is
            // never dereferenced below.
            if (splashView == null || adContaner == null) {

                error = new AdError2(1, String.valueOf(-9994), "ad view is null");

            }
        }

        if (error != null) {

            if (listener != null) {
                listener.onAdError(error, createAdInfo());
            }

        } else {

            // Clearing first makes the splash view the container's only child. A view can have
            // just one parent, so addView throws IllegalStateException if splashView is still
            // attached elsewhere.
            adContaner.removeAllViews();

            adContaner.addView(splashView);

        }
    }
}
