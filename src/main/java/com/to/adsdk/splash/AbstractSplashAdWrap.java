package com.to.adsdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.to.adsdk.AdConfig;
import com.to.adsdk.ad.cache.CachedAdWrapper;

/**
 * Base for splash wrappers. Each subclass decides what counts as valid and how showAd puts the ad
 * into the container.
 */
public abstract class AbstractSplashAdWrap extends CachedAdWrapper {

    public AbstractSplashAdWrap(AdConfig ad) {
        super(ad);
    }

    /**
     * 展示开屏广告
     *
     * @param activity   The Activity used for show splash.
     * @param adContaner The container for splash.
     */
    public abstract void showAd(Activity activity, ViewGroup adContaner);

}
