/*
 * Wraps a TTNativeExpressAd shown as an interstitial. The constructor binds the interaction
 * listener and then calls render, so the listener is in place before any render or show event.
 * show records the InterstitialAdListener and displays the ad. Click and show events go to that
 * listener and are reported through TtAdLoader under category "13", while render results are
 * ignored.
 */
package com.to.adsdk.fullscreen;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.loader.TtAdLoader;

import ads.model.AdTraceInfo;
import void_.short_.void_.interstitial.InterstitialAdListener;

public class TtNativeExpressWrap extends BaseInterstitialWrap {
    private InterstitialAdListener callback;
    private TTNativeExpressAd expressAd;

    public TtNativeExpressWrap(AdConfig ad, TTNativeExpressAd ttNativeExpressAd) {
        super(ad);
        this.expressAd = ttNativeExpressAd;
        bindInteractionListener(ttNativeExpressAd);
        // Rendering starts during construction, after the listener is bound.
        expressAd.render();
    }

    public AdTraceInfo getAdInfo() {
        return TtAdLoader.buildReport(getAdCode(), getAdId(), getAdType());
    }

    @Override
    public boolean isValid() {
        // Only checks that an ad object was given; render success or failure does not affect it.
        return expressAd != null;
    }

    @Override
    public void show(Activity activity, InterstitialAdListener listener) {
        // Stored before showInteractionExpressAd so the show and click callbacks find it.
        callback = listener;
        if (expressAd != null) {
            expressAd.showInteractionExpressAd(activity);
        }
    }

    private void bindInteractionListener(TTNativeExpressAd ttNativeExpressAd) {
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (callback != null) {
                    callback.onAdClicked(getAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {
                if (callback != null) {
                    callback.onAdShow(getAdInfo());
                }
                reportEvent("9000000041");
            }

            // Render failure is not forwarded, so nothing of it reaches the listener from this
            // wrapper.
            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
        });
    }

    private void reportEvent(String event) {
        TtAdLoader.getInstance().reportStart(event, "13", ad);
    }
}
