/*
 * Receives the InterstitialListener events of one displayed ad. It passes each event to the core
 * reporting calls together with the ad's tracking info, then calls the AdListener method that the
 * loader reads as that event. onAdShown records wall-clock and elapsed start times, which
 * onAdClosed uses for the duration report; onAdClosed also releases the ad. With a null listener
 * every report is still made and only the forwarding is skipped.
 */
package void_.volatile_.finally_.rewarded;

import android.os.SystemClock;

import com.anythink.core.common.protected$case;
import com.anythink.core.common.protected$this;
import com.anythink.core.common.short$static;
import com.anythink.core.common.void_.protected_;
import com.anythink.core.common.void_.short__2;

import ad.model.AdError2;
import ad.model.AdErrorFactory;
import ad.model.AdExtras;
import rewardvideo.api.AdListener;
import rewardvideo.api.ExtendedAdListener;
import void_.volatile_.finally_.short_.interstitial.BaseInterstitial;
import void_.volatile_.finally_.short_.interstitial.InterstitialListener;

/**
 * Bridges the events of one shown rewarded ad to the reward listener, reporting each event to the
 * core before forwarding it. The end of the video is the reward. AdListener's names do not say what
 * they carry: RewardVideoAdLoader (and RewardedVideoAd, which reloads after onAdShow) take
 * onAdPlayEnd as play start, onAdPlayStart as click, onAdClose as video end, onAdClick as the reward
 * and onAdShow as close.
 */
final class InterstitialListenerAdapter implements InterstitialListener {

    /**
     * The shown ad: its tracking info and unit group info feed every report, and AdExtras.from
     * builds the listener payload from it.
     */
    final BaseInterstitial adRef;
    final AdListener listener;

    /**
     * Wall-clock start time, zero until onAdShown runs; onAdClosed skips the duration report while
     * it is still zero.
     */
    long startTimeMillis;
    /**
     * Elapsed-realtime start, used for the measured duration because that clock does not jump when
     * the wall clock is changed.
     */
    long elapsedStartRealtime;

    InterstitialListenerAdapter(BaseInterstitial adRef, AdListener listener) {
        this.adRef = adRef;
        this.listener = listener;
    }

    @Override
    public final void onAdLoaded() {
        // The ad was loaded before it was shown; a load result during the show has nothing to tell
        // the reward listener.
    }

    @Override
    public final void onAdLoadFailed(String errorCode, String errorMsg) {
        // A network failure while showing, wrapped like the interstitial path with code "4006".
        AdError2 adError2 = AdErrorFactory.create("4006", errorCode, errorMsg);
        // Reported before the listener hears of it, so the failure is recorded even if the
        // listener throws.
        protected$case.void__4(adRef.getTrackingInfo(), adError2);
        if (listener != null) {
            listener.onAdShowFailed(adError2, AdExtras.from(adRef));
        }
    }

    @Override
    public final void onAdShown() {
        // Both clocks are read at show time. For example, a close 30 s later gives an elapsed
        // difference of 30000 ms in the duration report.
        startTimeMillis = System.currentTimeMillis();
        elapsedStartRealtime = SystemClock.elapsedRealtime();
        short$static trackingInfo = adRef.getTrackingInfo();
        com.anythink.core.common.this_.protected_.continue__10(trackingInfo, short__2.short__3.volatile__4,
                short__2.short__3.finally__4, "");
        protected$this.continue__8(protected_.break__2().void__4()).continue__10(trackingInfo, adRef.getmUnitgroupInfo());
        protected$this.continue__8(protected_.break__2().void__4()).continue__9(8, trackingInfo);
        if (listener != null) {
            AdExtras adExtras = AdExtras.from(adRef);
            listener.onAdPlayEnd(adExtras);
        }
    }

    @Override
    public final void onAdClicked() {
        protected$this.continue__8(protected_.break__2().void__4()).continue__9(9, adRef.getTrackingInfo());
        if (listener != null) {
            listener.onAdPlayStart(AdExtras.from(adRef));
        }
    }

    @Override
    public final void onAdVideoEnd() {
        short$static trackingInfo = adRef.getTrackingInfo();
        com.anythink.core.common.this_.protected_.continue__10(trackingInfo, short__2.short__3.final__4,
                short__2.short__3.finally__4, "");
        protected$this.continue__8(protected_.break__2().void__4()).continue__9(6, trackingInfo);
        if (listener != null) {
            AdExtras adExtras = AdExtras.from(adRef);
            // The video end is passed on before the reward, and an ExtendedAdListener also gets
            // onRewarded(true) after both.
            listener.onAdClose(adExtras);
            listener.onAdClick(adExtras);
            if (listener instanceof ExtendedAdListener) {
                ((ExtendedAdListener) listener).onRewarded(adExtras, true);
            }
        }
    }

    @Override
    public final void onAdClosed() {
        short$static trackingInfo = adRef.getTrackingInfo();
        com.anythink.core.common.this_.protected_.continue__10(trackingInfo, short__2.short__3.short__4,
                short__2.short__3.finally__4, "");
        // No duration without a start.
        if (startTimeMillis != 0) {
            // The span runs from startTimeMillis to now on the wall clock, while the last argument
            // is the elapsed-realtime difference.
            protected$case.continue__22(trackingInfo, false, startTimeMillis, System.currentTimeMillis(),
                    SystemClock.elapsedRealtime() - elapsedStartRealtime);
        }
        protected$case.continue__10(trackingInfo, false);
        // Cleanup failures are swallowed so the close still reaches the listener.
        try {
            // The ad is torn down before the listener hears the close, so the AdExtras.from call
            // below runs on an ad that has already been destroyed.
            adRef.clearImpressionListener();
            adRef.destory();
        } catch (Throwable th) {
        }
        if (listener != null) {
            // Comes last, after all reporting and cleanup.
            listener.onAdShow(AdExtras.from(adRef));
        }
    }

    @Override
    public final void onDeeplinkCallback(boolean isCallback) {
        // The reward listener has no deeplink callback; the result is only reported.
        com.anythink.core.common.this_.protected_.continue__10(adRef.getTrackingInfo(), "deeplink",
                String.valueOf(isCallback), "");
    }
}
