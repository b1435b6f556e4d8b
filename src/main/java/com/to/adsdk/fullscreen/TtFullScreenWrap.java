/*
 * Wraps a loaded TTFullScreenVideoAd. The constructor binds one interaction listener that reads
 * the callback field when events arrive, so the listener passed to a later show receives close,
 * show, click and completion. Close, show and click are also reported through TtAdLoader under
 * category "13". Validity only checks that the ad object is non-null.
 */
package com.to.adsdk.fullscreen;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.loader.TtAdLoader;

import ads.model.AdTraceInfo;
import void_.short_.void_.interstitial.InterstitialAdListener;

public class TtFullScreenWrap extends BaseInterstitialWrap {

    private InterstitialAdListener callback;
    private TTFullScreenVideoAd fullScreenAd;

    /**
     * The listener is bound right away, so a null fullScreenAd throws here rather than at show.
     */
    public TtFullScreenWrap(AdConfig ad, TTFullScreenVideoAd fullScreenAd) {
        super(ad);
        this.fullScreenAd = fullScreenAd;
        bindInteractionListener(fullScreenAd);
    }

    /**
     * Built by the static TtAdLoader.buildReport from the ad code, id and type, with no extras.
     */
    public AdTraceInfo getAdInfo(){
        return TtAdLoader.buildReport(getAdCode(),getAdId(),getAdType());
    }

    @Override
    public boolean isValid() {
        return fullScreenAd != null;
    }

    @Override
    public void show(Activity activity, InterstitialAdListener listener) {
        // Stored before display so that events raised during showFullScreenVideoAd already find
        // the listener.
        callback = listener;
        if (fullScreenAd != null) {
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    private void bindInteractionListener(TTFullScreenVideoAd fullScreenAd) {
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClose() {
                // Close is reported before the listener call, while show and click report after
                // it.
                reportEvent("9000000043");
                if ( callback != null){
                    callback.onAdClose(getAdInfo());
                }
            }

            @Override
            public void onAdShow() {
                if (callback != null) {
                    callback.onAdShow(getAdInfo());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onAdVideoBarClick() {
                if (callback != null) {
                    callback.onAdClicked(getAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {
                if (callback != null) {
                    callback.onVideoEnd(getAdInfo());
                }
            }
        });
    }

    private void reportEvent(String event) {
        TtAdLoader.getInstance().reportStart(event,"13",ad);
    }
}
