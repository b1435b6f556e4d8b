package com.lanlevio.cleaner.function.adscene;

import android.view.View;

import com.lanlevio.cleaner.constant.AdScene;
import com.to.base.common.LogUtils;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import void_.short_.void_.nativead.NativeAdCallback;
import void_.short_.void_.nativead.NativeAdPresenter;

/**
 * Native ad callback bound to the ad scene it was requested for. Every event has a default, so a
 * screen overrides only what it needs, under either set of names: onAdReady / onAdLoaded,
 * onAdError / onAdFailed, and onAdRendered, which hands the view to onAdViewReady and then
 * onAdShown. An override of one of the first names that skips super does not reach the second.
 */
public abstract class AdSceneClickListener extends NativeAdCallback {

    private static final String TAG = "AdScene";

    private final AdScene adScene;

    public AdSceneClickListener(AdScene adScene) {
        this.adScene = adScene;
    }

    public AdScene getAdScene() {
        return adScene;
    }

    @Override
    public void onAdReady(NativeAdPresenter presenter, AdTraceInfo traceInfo, boolean ready) {
        onAdLoaded(presenter, traceInfo, ready);
    }

    /**
     * The presenter is ready to show; a screen shows it with presenter.show(activity).
     */
    public void onAdLoaded(NativeAdPresenter presenter, AdTraceInfo traceInfo, boolean fromPool) {
        LogUtils.debug(TAG, sceneName(), "loaded", fromPool);
    }

    @Override
    public void onAdRendered(View view) {
        LogUtils.debug(TAG, sceneName(), "rendered");
        onAdViewReady(view);
        onAdShown(view);
    }

    /**
     * The rendered view, to be added to the screen's container.
     */
    public void onAdViewReady(View view) {
        LogUtils.debug(TAG, sceneName(), "view ready");
    }

    public void onAdShown(View view) {
        LogUtils.debug(TAG, sceneName(), "shown");
    }

    @Override
    public void onAdClicked(View view) {
        LogUtils.debug(TAG, sceneName(), "clicked");
    }

    @Override
    public void onAdClosed() {
        LogUtils.debug(TAG, sceneName(), "closed");
    }

    @Override
    public void onAdError(AdError2 error) {
        onAdFailed(error);
    }

    public void onAdFailed(AdError2 error) {
        LogUtils.debug(TAG, sceneName(), "error", error == null ? null : error.getErrorMsg());
    }

    private String sceneName() {
        return adScene == null ? null : adScene.getAdSceneDesc();
    }
}
