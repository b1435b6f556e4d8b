/*
 * Bridges the raw events of one shown BaseInterstitialAd to an AdListener and adds tracking for
 * each. ShowTaskRunnable creates a fresh instance for each show, so the start times recorded in
 * onAdStarted belong to that show alone and are read back in onAdClosed. Impression, click and
 * close are forwarded only while adRef is non-null; start, video end, deeplink and failure are
 * forwarded regardless.
 */
package void_.volatile_.short_.impl;

import android.os.SystemClock;

import com.anythink.core.common.protected$case;
import com.anythink.core.common.protected$this;
import com.anythink.core.common.short$static;
import com.anythink.core.common.void_.protected_;
import com.anythink.core.common.void_.short__2;

import ad.model.AdError2;
import ad.model.AdErrorFactory;
import ad.model.AdExtras;
import void_.volatile_.short_.short_.base.InterstitialEventListener;

public final class InterstitialTrackingListener implements InterstitialEventListener {


    void_.volatile_.short_.adapter.AdListener listener;

    void_.volatile_.short_.short_.base.BaseInterstitialAd adRef;

    /**
     * Zero until onAdStarted runs; onAdClosed treats zero as a reason to skip the duration report.
     */
    long startTimeMillis;
    /**
     * A monotonic start point, unaffected by wall-clock changes, used for the shown duration.
     */
    long elapsedStartRealtime;

    public InterstitialTrackingListener(void_.volatile_.short_.short_.base.BaseInterstitialAd baseInterstitialAd, void_.volatile_.short_.adapter.AdListener adListener) {
        this.listener = adListener;
        this.adRef = baseInterstitialAd;
    }

    @Override
    public final void onAdImpression() {
        com.anythink.core.common.void_.void__2 interstitialRef = this.adRef;
        if (interstitialRef != null) {
            // get trackingInfo
            short$static trackingInfo = interstitialRef.getTrackingInfo();

            // Event code 8 is reported against this ad's tracking info before the listener is
            // told.
            protected$this.continue__8(protected_.break__2().void__4()).continue__9(8, trackingInfo);

            // forward event
            void_.volatile_.short_.adapter.AdListener listener = this.listener;
            if (null != listener) {
                listener.onAdImpression(AdExtras.from(this.adRef));
            }
        }
    }

    @Override
    public final void onAdStarted() {
        // Start times are kept to report the display duration on close
        startTimeMillis = System.currentTimeMillis();
        elapsedStartRealtime = SystemClock.elapsedRealtime();
        if (this.adRef != null) {
            short$static trackingInfo = this.adRef.getTrackingInfo();
            // Tracked with volatile__4 here and with short__4 on close, both together with
            // finally__4.
            com.anythink.core.common.this_.protected_.continue__10(trackingInfo, short__2.short__3.volatile__4,
                    short__2.short__3.finally__4, "");
            protected$this.continue__8(protected_.break__2().void__4())
                    .continue__10(trackingInfo, this.adRef.getmUnitgroupInfo());
        }

        if (null != this.listener) {
            // Forwarded even when adRef is null.
            this.listener.onAdShown(AdExtras.from(this.adRef));
        }
    }


    @Override
    public final void onAdClosed() {
        if (this.adRef != null) {
            short$static trackingInfo = this.adRef.getTrackingInfo();
            com.anythink.core.common.this_.protected_.continue__10(trackingInfo, short__2.short__3.short__4,
                    short__2.short__3.finally__4, "");
            // Example: a show started at elapsed 10000 ms and closed at 25500 ms reports 15500 ms,
            // passed along with both wall-clock times.
            if (startTimeMillis != 0) {
                protected$case.continue__22(trackingInfo, false, startTimeMillis, System.currentTimeMillis(), SystemClock.elapsedRealtime() - elapsedStartRealtime);
            }
            protected$case.continue__10(trackingInfo, false);
            // Any failure while clearing or destroying the ad is swallowed, so the dismissal is
            // still forwarded.
            try {
                this.adRef.clearImpressionListener();
                this.adRef.destory();
            } catch (Throwable th) {
            }
            if (null != this.listener) {
                // In callbackDispatcher, this dismissal can start the next show when canShow is
                // true.
                this.listener.onAdDismissed(AdExtras.from(this.adRef));
            }
        }
    }


    @Override
    public final void onAdClicked() {
        com.anythink.core.common.void_.void__2 interstitialAdRef = this.adRef;
        if (interstitialAdRef != null) {
            short$static trackingInfo = interstitialAdRef.getTrackingInfo();

            // Code 9 here, compared with 8 in onAdImpression and 6 in onAdEnded.
            protected$this.continue__8(protected_.break__2().void__4()).continue__9(9, trackingInfo);

            void_.volatile_.short_.adapter.AdListener adapterAdListener = this.listener;
            if (adapterAdListener != null) {
                adapterAdListener.onAdClicked(AdExtras.from(this.adRef));
            }
        }
    }


    @Override
    public final void onAdEnded() {
        com.anythink.core.common.void_.void__2 interstitialAdRef = this.adRef;
        if (interstitialAdRef != null) {
            short$static trackingInfo = interstitialAdRef.getTrackingInfo();
            com.anythink.core.common.this_.protected_.continue__10(trackingInfo, short__2.short__3.final__4,
                    short__2.short__3.finally__4, "");

            protected$this.continue__8(protected_.break__2().void__4()).continue__9(6, trackingInfo);
        }
        // Forwarded even without adRef, unlike click and impression.
        if (this.listener != null) {
            this.listener.onAdVideoEnd(AdExtras.from(this.adRef));
        }

    }


    @Override
    public final void onDeeplinkCallback(boolean success) {
        void_.volatile_.short_.adapter.AdListener adapterAdListener = this.listener;
        // Only an AdShowListener receives the success flag; other listeners get nothing.
        if (adapterAdListener != null && (adapterAdListener instanceof void_.volatile_.short_.adapter.AdShowListener)) {
            ((void_.volatile_.short_.adapter.AdShowListener) adapterAdListener).onAdShownWithResult(AdExtras.from(adRef), success);
        }
    }

    @Override
    public final void onAdFailed(String code, String msg) {
        // The given code and message are wrapped with the fixed first argument "4006". The error
        // is recorded only when adRef is set, but it is always forwarded to a non-null listener as
        // onAdError.
        AdError2 adError2 = AdErrorFactory.create("4006", code, msg);
        com.anythink.core.common.void_.void__2 interstitialAdRef = this.adRef;
        if (interstitialAdRef != null) {
            protected$case.void__4(interstitialAdRef.getTrackingInfo(), adError2);
        }

        void_.volatile_.short_.adapter.AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdError(adError2);
        }
    }
}
