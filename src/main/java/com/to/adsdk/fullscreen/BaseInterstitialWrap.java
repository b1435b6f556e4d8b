/*
 * Base for full-screen wrappers: it passes the config to CachedAdWrapper and requires subclasses
 * to show the ad on an Activity while forwarding events to an InterstitialAdListener.
 */
package com.to.adsdk.fullscreen;

import android.app.Activity;

import com.to.adsdk.AdConfig;
import com.to.adsdk.ad.cache.CachedAdWrapper;

import void_.short_.void_.interstitial.InterstitialAdListener;

public abstract class BaseInterstitialWrap extends CachedAdWrapper {
    public BaseInterstitialWrap(AdConfig ad) {
        super(ad);
    }

    public abstract void show(Activity activity, InterstitialAdListener listener);

    public interface AdEventCallback {
        void onClose();
        void onAdShow();
    }
}
