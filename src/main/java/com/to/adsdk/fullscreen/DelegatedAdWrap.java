/*
 * Interstitial wrapper that hands display to an InterstitialAdapter, whose init result serves as
 * the readiness check in isValid and show. show stores the listener; the notify methods, called
 * from outside as adapter events arrive, turn those events into listener callbacks with trace info
 * built by AtAdLoader. Close, exposure and click are also tracked under category "13". Before
 * show, the stored callback is null, so notify calls only track events.
 */
package com.to.adsdk.fullscreen;

import android.app.Activity;

import com.to.adsdk.AdConfig;
import com.to.adsdk.loader.AtAdLoader;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import void_.short_.void_.interstitial.InterstitialAdListener;
import void_.short_.void_.utils.SplashUtils;
import ad.model.AdExtras;
import void_.volatile_.short_.adapter.InterstitialAdapter;

public class DelegatedAdWrap extends BaseInterstitialWrap {
    private InterstitialAdListener callback;
    private InterstitialAdapter readyChecker;

    public DelegatedAdWrap(InterstitialAdapter readyChecker, AdConfig ad) {
        super(ad);
        this.readyChecker = readyChecker;
    }

    @Override
    public void show(Activity activity, InterstitialAdListener listener) {
        callback = listener;
        // init is called again here rather than reusing an earlier isValid result; if it is false
        // or the adapter is null, the listener gets onVideoError with code -9992 instead of a
        // display.
        if (readyChecker != null && readyChecker.init()) {
            readyChecker.showActivity(activity);
        } else {
            if (callback != null) {
                callback.onVideoError(createAdInfo(null), new AdError2(
                        1, String.valueOf(-9992), "ad not ready"));
            }
        }
    }

    public void notifyVideoComplete(AdExtras extras) {
        if (callback != null) {
            callback.onVideoEnd(createAdInfo(extras));
        }
    }

    public InterstitialAdapter getReadyChecker() {
        return readyChecker;
    }

    public void notifyVideoStart(AdExtras extras) {
        if (callback != null) {
            callback.onVideoStart(createAdInfo(extras));
        }
    }

    public void notifyClose(AdExtras extras) {
        trackEvent("9000000043", extras);
        if (callback != null) {
            callback.onAdClose(createAdInfo(extras));
        }
    }

    /**
     * One trace info object is shared by the listener callback and SplashUtils.verifyAd, and the
     * exposure event is tracked between the two.
     */
    public void notifyExposure(AdExtras extras) {
        AdTraceInfo adTraceInfo = createAdInfo(extras);
        if (callback != null) {
            callback.onAdShow(adTraceInfo);
        }
        trackEvent("9000000041", extras);
        SplashUtils.verifyAd(getAdSource(), adTraceInfo);
    }

    private AdTraceInfo createAdInfo(AdExtras extras) {
        return AtAdLoader.getInstance().buildReport(getAdCode(), getAdId(), getAdType(), extras);
    }

    @Override
    public boolean isValid() {
        return readyChecker != null && readyChecker.init();
    }

    public void notifyClick(AdExtras extras) {
        if (callback != null) {
            callback.onAdClicked(createAdInfo(extras));
        }
        trackEvent("9000000042", extras);
    }

    /**
     * The error is converted to the ads.model AdError2, and the trace info carries no extras.
     */
    public void notifyLoss(ad.model.AdError2 error) {
        if (callback != null) {
            callback.onVideoError(createAdInfo(null), new AdError2(error));
        }
    }

    public void trackEvent(String event, AdExtras extras) {
        AtAdLoader.getInstance().reportStart(event, "13", ad, extras);
    }
}
