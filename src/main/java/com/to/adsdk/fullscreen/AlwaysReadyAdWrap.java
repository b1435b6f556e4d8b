/*
 * Interstitial wrapper that reports itself as valid with no backing ad. Showing it displays
 * nothing; instead, a non-null listener at once gets onAdClose with an error result built from the
 * ad code and type.
 */
package com.to.adsdk.fullscreen;

import android.app.Activity;

import com.to.adsdk.AdConfig;
import com.to.adsdk.loader.AdResultFactory;

import void_.short_.void_.interstitial.InterstitialAdListener;

/**
 * 始终准备就绪
 */
public class AlwaysReadyAdWrap extends BaseInterstitialWrap {

    public AlwaysReadyAdWrap(AdConfig ad) {
        super(ad);
    }

    @Override
    public void show(Activity activity, InterstitialAdListener listener) {
        if (listener != null) {
            listener.onAdClose(AdResultFactory
                    .buildErrorResult(getAdCode(), getAdType()));
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

}
