/*
 * Wraps an already loaded KsFullScreenVideoAd for the interstitial interface, with validity taken
 * from the ad's isAdEnable. show attaches a new interaction listener that captures the passed
 * InterstitialAdListener, then starts playback. Video start counts as both show and video start.
 * Clicks, exposure and dismissal are reported through KsAdLoader under category "13".
 */
package com.to.adsdk.fullscreen;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.loader.KsAdLoader;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import void_.short_.void_.interstitial.InterstitialAdListener;

public class KsInterstitialWrap extends BaseInterstitialWrap {
    private KsFullScreenVideoAd ksAd;

    public KsInterstitialWrap(KsFullScreenVideoAd ksAd, AdConfig ad) {
        super(ad);
        this.ksAd = ksAd;
    }

    public AdTraceInfo getAdInfo() {
        return KsAdLoader.getInstance().createError(getAdCode(), getAdId(), getAdType());
    }

    @Override
    public boolean isValid() {
        return ksAd != null && ksAd.isAdEnable();
    }

    @Override
    public void show(Activity activity, InterstitialAdListener listener) {
        if (ksAd != null) {
            // The interaction listener is rebound on each show, so events go to the listener from
            // the latest call; with a null ad nothing is shown and the listener is never called.
            ksAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onAdClicked(getAdInfo());
                    }
                    reportEvent("9000000042");
                }

                @Override
                public void onPageDismiss() {
                    // Dismissal is reported before the listener is told, the opposite order from
                    // click.
                    reportEvent("9000000043");
                    if (listener != null) {
                        listener.onAdClose(getAdInfo());
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    if (listener != null) {
                        listener.onVideoEnd(getAdInfo());
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    if (listener != null) {
                        // The two SDK integers become the code and message strings of a type 3
                        // error; for example (1, 2) gives code "1" and message "2".
                        listener.onVideoError(getAdInfo(), new AdError2(
                                3, String.valueOf(i), String.valueOf(i1)));
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    if (listener != null) {
                        // One trace info object is shared by onAdShow and onVideoStart.
                        AdTraceInfo adTraceInfo = getAdInfo();
                        listener.onAdShow(adTraceInfo);
                        listener.onVideoStart(adTraceInfo);
                    }
                    reportEvent("9000000041");
                }

                @Override
                public void onSkippedVideo() {

                }
            });
            ksAd.showFullScreenVideoAd(activity, null);
        }
    }

    private void reportEvent(String event) {
        KsAdLoader.getInstance().reportAdRequest(event, "13", ad);
    }
}
