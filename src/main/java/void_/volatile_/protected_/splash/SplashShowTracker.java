/*
 * Turns an ad's show callbacks into tracking reports and SplashAdListener calls. Shown and failed
 * events are reported with the ad's tracking info before the listener hears of them. Dismissal
 * reports, notifies the listener, then clears the impression listener and destroys the ad. Each
 * callback tolerates a null ad or listener, and after dismissal the listener is dropped, so later
 * callbacks no longer reach the app.
 */
package void_.volatile_.protected_.splash;

import android.content.Context;

import ad.model.AdExtras;
import ad.model.AdModelBase;
import ad.model.BaseAdObject;

import com.anythink.core.common.protected$this;
import com.anythink.core.common.short$static;

import app.ads.format.adapter.ad.SplashAd;
import app.ads.format.adapter.ad.SplashShowListener;

public final class SplashShowTracker implements SplashShowListener {
    SplashAdListener listener;
    SplashAd splashAd;

    public SplashShowTracker(SplashAd splashAd, SplashAdListener splashAdListener) {
        this.splashAd = splashAd;
        this.listener = splashAdListener;
    }

    @Override
    public final void onAdShown() {
        // Reporting is skipped when the ad is null, but the listener is still notified.
        com.anythink.core.common.void_.void__2 ad = this.splashAd;
        if (ad != null) {
            short$static trackingInfo = ad.getTrackingInfo();
            protected$this.continue__8(com.anythink.core.common.void_.protected_.break__2().void__4())
                    .continue__9(6, trackingInfo);
            // Each event passes the same third argument and an empty string; only the second
            // argument differs between shown, failed and dismissed.
            com.anythink.core.common.this_.protected_.continue__10(trackingInfo,
                    com.anythink.core.common.void_.short__2.short__3.final__4,
                    com.anythink.core.common.void_.short__2.short__3.finally__4, "");
        }
        SplashAdListener splashAdListener = this.listener;
        if (splashAdListener != null) {
            splashAdListener.onAdShown(AdExtras.create(this.splashAd));
        }
    }

    @Override
    public final void onDeeplinkCallback(boolean z) {
        SplashAdListener splashAdListener = this.listener;
        if (splashAdListener != null) {
            splashAdListener.onDeeplinkCallback(AdExtras.create(this.splashAd), z);
        }
    }

    @Override
    public final void onAdShowFailed() {
        com.anythink.core.common.void_.void__2 ad = this.splashAd;
        if (ad != null) {
            short$static trackingInfo = ad.getTrackingInfo();
            protected$this.continue__8(com.anythink.core.common.void_.protected_.break__2().void__4())
                    .continue__10(trackingInfo, this.splashAd.getmUnitgroupInfo());
            com.anythink.core.common.this_.protected_.continue__10(trackingInfo,
                    com.anythink.core.common.void_.short__2.short__3.volatile__4,
                    com.anythink.core.common.void_.short__2.short__3.finally__4, "");
        }
        SplashAdListener splashAdListener = this.listener;
        if (splashAdListener != null) {
            splashAdListener.onAdShowFailed(AdExtras.create(this.splashAd));
        }
    }

    @Override
    public final void onAdDismissed() {
        com.anythink.core.common.void_.void__2 ad = this.splashAd;
        // Unlike shown and failed, dismissal also skips reporting when the ad has no tracking
        // info.
        if (!(ad == null || ad.getTrackingInfo() == null)) {
            com.anythink.core.common.this_.protected_.continue__10(this.splashAd.getTrackingInfo(),
                    com.anythink.core.common.void_.short__2.short__3.short__4,
                    com.anythink.core.common.void_.short__2.short__3.finally__4, "");
        }
        SplashAdListener splashAdListener = this.listener;
        if (splashAdListener != null) {
            splashAdListener.onAdDismissed(AdExtras.create(this.splashAd));
        }
        // Cleanup runs after the listener callback, so the listener still receives the ad before
        // it is destroyed.
        SplashAd currentAd = this.splashAd;
        if (currentAd != null) {
            currentAd.cleanImpressionListener();
        }
        BaseAdObject baseAdObject = this.splashAd;
        if (baseAdObject != null) {
            baseAdObject.destory();
        }
        // With the listener gone, any later callback on this tracker, including a repeated
        // dismissal, no longer reaches the app.
        this.listener = null;
    }

    @Override
    public final void showAd(Context context, AdModelBase adModelBase) {
        SplashAdListener splashAdListener = this.listener;
        if (splashAdListener != null) {
            splashAdListener.showAd(context, AdExtras.create(this.splashAd), adModelBase);
        }
    }
}
