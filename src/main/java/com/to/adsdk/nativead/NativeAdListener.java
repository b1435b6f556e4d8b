/*
 * Callbacks that the native ad wraps send while rendering and showing an ad; every method is an
 * empty default, so callers override only the ones they need.
 */
package com.to.adsdk.nativead;

import android.view.View;

import ads.model.AdError2;

public abstract class NativeAdListener {

    public void onAdReady() {
    }

    public void onAdClick(View adView) {
    }

    public void onRenderSuccess(View adView, int adType) {
    }

    public void onAdError(AdError2 adError2) {
    }

}
