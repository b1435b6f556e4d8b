package com.lanlevio.cleaner.function.adscene;

import com.to.base.common.LogUtils;

import ads.model.AdTraceInfo;
import void_.short_.void_.interstitial.InterstitialAdListenerAdapter;
import void_.short_.void_.interstitial.InterstitialAdPresenter;

/**
 * Interstitial (插屏) callback for the ads a screen launches while it runs. A screen overrides
 * either the adapter's names or the ones here: onPresent / onAdLoaded, onAdShow / onAdShown,
 * onAdClose / onAdClosed. The second name is reached through the first one's default, so an
 * override of the first that skips super does not reach the second.
 */
public abstract class AdSceneLaunchHandler extends InterstitialAdListenerAdapter {

    private static final String TAG = "AdSceneLaunch";

    @Override
    public void onPresent(InterstitialAdPresenter presenter, AdTraceInfo adTraceInfo, boolean isPresent) {
        onAdLoaded(presenter, adTraceInfo, isPresent);
    }

    /**
     * The ad can be shown; a screen keeps the presenter and calls tryShowAd when it wants it on
     * screen.
     */
    public void onAdLoaded(InterstitialAdPresenter presenter, AdTraceInfo adTraceInfo, boolean isPresent) {
        LogUtils.debug(TAG, "loaded", isPresent);
    }

    @Override
    public void onAdShow(AdTraceInfo adTraceInfo) {
        onAdShown(adTraceInfo);
    }

    public void onAdShown(AdTraceInfo adTraceInfo) {
        LogUtils.debug(TAG, "shown");
    }

    @Override
    public void onAdClose(AdTraceInfo adTraceInfo) {
        onAdClosed(adTraceInfo);
    }

    public void onAdClosed(AdTraceInfo adTraceInfo) {
        LogUtils.debug(TAG, "closed");
    }
}
