/*
 * Wraps an ATBannerView and turns banner lifecycle calls into BannerAdAdapter listener calls,
 * AdCallback notifications and tracked events. The events are reported through the AtAdLoader
 * singleton under category "12". Each report method tracks its event code or forwards to the
 * listener, then notifies the inherited callback; the listener and callback are null-checked at
 * each use. handleLoadSuccess and reportWin set the config's user agent to a value from
 * AdDotReporter.createSessionId before tracking. destroy calls void__4 on the view and, one second
 * later, hands the listener a newly built trace info.
 */
package com.to.adsdk.banner;

import android.content.Context;
import android.os.Handler;

import com.anythink.banner.api.ATBannerView;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.loader.AtAdLoader;
import com.to.base.common.LogUtils;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import ad.model.AdExtras;
import ad.model.AdStatusInfo;

public class BannerAdWrap extends BaseAdWrap<ATBannerView> {

    private static final String TAG = "ATBannerAdWrap";

    public BannerAdWrap(Context context, ATBannerView view, AdConfig config) {
        super(context, view, config);
    }

    /**
     * The event is tracked before any null check, so it is sent even when neither listener nor
     * callback is set.
     */
    public void showAd(AdTraceInfo ext, AdExtras extras) {
        trackEvent("9000000041", extras);
        if (listener != null) {
            listener.onClosed(ext);
        }
        notifyShow(ext);
    }

    @Override
    public void destroy() {
        if (view != null) {
            view.void__4();
        }
        if (listener != null) {
            // new Handler() binds to the calling thread's Looper, so destroy has to run on a
            // thread that has one; the runnable fires 1000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.info("ToSdk", TAG, "onBannerRemoved", getAdId());
                    // createAd(null) builds trace info from the ad code, id and type with no
                    // extras.
                    listener.onClicked(createAd(null));
                }
            }, 1000L);
        }
    }

    @Override
    public boolean isValid() {
        // Ready only when the view exists and continue__5 returns a non-null status whose isReady
        // is true; any other case gives false.
        if (view != null) {
            AdStatusInfo info = view.continue__5();
            if (info != null) {
                return info.isReady();
            }
        }
        return false;
    }

    /**
     * The mediation-layer error is wrapped in the ads.model AdError2 before it is forwarded with
     * the caller's trace info.
     */
    public void notifyLoss(ad.model.AdError2 mediationError, AdTraceInfo adTraceInfo) {
        if (listener != null) {
            listener.onRefreshed(new AdError2(mediationError), adTraceInfo);
        }
    }

    public void reportClosed(AdTraceInfo ext, AdExtras extras) {
        trackEvent("9000000043", extras);
        if (listener != null) {
            listener.onExposed(ext);
        }
        notifyReady();
    }

    /**
     * Order is listener, then a new user agent value on the config, then three events: 9000000038
     * without extras, then 9000000039 and 9000000041 with them.
     */
    public void handleLoadSuccess(AdTraceInfo ext, AdExtras extras) {
        if (listener != null) {
            listener.onShow(ext);
        }
        ad.setUserAgent(AdDotReporter.createSessionId());
        trackEvent("9000000038", null);
        trackEvent("9000000039", extras);
        trackEvent("9000000041", extras);
    }

    public void reportClicked(AdTraceInfo ext, AdExtras adExtras) {
        trackEvent("9000000042", adExtras);
        if (listener != null) {
            listener.onRemoved(ext);
        }
        notifyClick(ext);
    }

    /**
     * The error reaches the listener first, wrapped in the ads.model AdError2, before any tracking
     * happens.
     */
    public void reportWin(ad.model.AdError2 error, AdTraceInfo errorExt) {
        if (listener != null) {
            listener.onError(new AdError2(error), errorExt);
        }
        // the previous value is restored after the failure report
        String ext = ad.getUserAgent();
        ad.setUserAgent(AdDotReporter.createSessionId());
        trackEvent("9000000038", null);
        AtAdLoader.getInstance().reportError("12", ad, error);
        ad.setUserAgent(ext);
    }

    /**
     * Event reports from this class go through here, with category "12" and the wrapped config.
     */
    public void trackEvent(String event, AdExtras extras) {
        AtAdLoader.getInstance().reportStart(event, "12", ad, extras);
    }

    private AdTraceInfo createAd(AdExtras extras) {
        return AtAdLoader.getInstance().buildReport(getAdCode(), getAdId(), getAdType(), extras);
    }

}
