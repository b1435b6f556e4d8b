/*
 * Builds a splash AdConfig from the slot and the full screen size and asks AdManager to show it in
 * the caller's container. The callback shows the ad once it has loaded, and sends both dismissal
 * and errors into finish. The finished flag makes finish reach the listener only once, and it
 * keeps an ad that loads after stop() off the screen. The shown flag records onAdShow, so
 * onAdFinished can report whether anything appeared.
 */
package com.to.tosdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.splash.AbstractSplashAdWrap;
import com.to.base.common.LogUtils;
import com.to.base.common.ScreenUtils;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

/**
 * Loads one splash ad through the ad layer and shows it in the given container as soon as it has
 * loaded. The listener hears onAdFinished exactly once: when the ad is dismissed, when it fails,
 * or when stop() ends it early.
 */
public class SplashAdLoader {

    private static final String TAG = "ToSplashAdLoader";

    /**
     * Ad type of splash requests in the ad layer.
     */
    private static final String AD_TYPE_SPLASH = "10";

    public interface SplashAdListener {

        void onAdLoaded();

        void onAdShown();

        void onAdClicked();

        void onAdSkipped();

        /**
         * isShowAd tells whether an ad was shown before the end.
         */
        void onAdFinished(boolean isShowAd);
    }

    private final Activity activity;
    private final ViewGroup container;
    private final SplashAdListener listener;
    /**
     * Set by onAdShow and handed to onAdFinished; it stays false if the ad fails or is stopped
     * before it shows.
     */
    private boolean shown;
    /**
     * Once true, finish does nothing more and a late onAdLoaded returns without showing the ad.
     */
    private boolean finished;

    public SplashAdLoader(Activity activity, ViewGroup container, SplashAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    /**
     * Requests the splash of the ad position slotId; tag names the position in the reports.
     */
    public void load(String slotId, String tag) {
        LogUtils.debug(TAG, "load", slotId, tag);
        // The slot id goes into setUserAgent and the report tag into setUnitId; the size is the
        // whole screen as ScreenUtils holds it at call time.
        AdConfig config = new AdConfig.Builder(AD_TYPE_SPLASH)
                .setUserAgent(slotId)
                .setWidth(ScreenUtils.screenWidth)
                .setHeight(ScreenUtils.screenHeight)
                .setUnitId(tag)
                .build();
        AdManager.getInstance().showInContainer(activity, config, container, new NativeAdCallback() {
            @Override
            public void onAdRequest(AdTraceInfo info) {
                LogUtils.debug(TAG, "onAdRequest", info);
            }

            @Override
            public void onAdLoaded(AbstractSplashAdWrap splashAdWrap, AdTraceInfo info) {
                LogUtils.debug(TAG, "onAdLoaded");
                // If stop() has already ended the splash, showing the ad now would put it on
                // screen after finish has run, and its dismissal could no longer reach the
                // listener.
                if (finished) {
                    return;
                }
                listener.onAdLoaded();
                splashAdWrap.showAd(activity, container);
            }

            @Override
            public void onAdShow(AdTraceInfo info) {
                // Recorded before the listener call, so a stop() made from inside onAdShown
                // already reports true.
                shown = true;
                listener.onAdShown();
            }

            @Override
            public void onAdClicked(AdTraceInfo info) {
                listener.onAdClicked();
            }

            @Override
            public void onAdDismissed(AdTraceInfo info) {
                LogUtils.debug(TAG, "onAdDismissed");
                // Dismissal and error share finish, so whichever comes first is reported and
                // anything after it, including a later stop(), changes nothing.
                finish();
            }

            @Override
            public void onAdError(AdError2 error, AdTraceInfo info) {
                LogUtils.debug(TAG, "onAdError", error);
                finish();
            }
        });
    }

    /**
     * Ends the splash now, e.g. when the ad has not loaded in time. A later ad callback changes
     * nothing.
     */
    public void stop() {
        finish();
    }

    private void finish() {
        if (finished) {
            return;
        }
        // Set before the listener is called, so a stop() or callback triggered from inside
        // onAdFinished returns early instead of reporting twice.
        finished = true;
        listener.onAdFinished(shown);
    }
}
