/*
 * Runs off the caller's thread after showInterstitial picks a cached ad. It points the ad at the
 * activity, stamps and records the show on the ad's tracking info, and then posts ShowTaskRunnable
 * through continue__16 to make the actual show call.
 */
package void_.volatile_.short_.impl;

import android.app.Activity;

import com.anythink.core.common.protected$this;
import com.anythink.core.common.short$case;
import com.anythink.core.common.short$static;
import com.anythink.core.common.logging.extends_;
import com.anythink.core.common.logging.protected_;

import void_.volatile_.short_.short_.base.BaseInterstitialAd;

final class ShowTask implements Runnable {
    final void_.volatile_.short_.adapter.AdListener listener;
    final InterstitialAdImpl impl;
    final Activity activity;
    final short$case cached;
    final String scenario;

    ShowTask(InterstitialAdImpl impl, short$case cached, Activity activity, String scenario,
            void_.volatile_.short_.adapter.AdListener listener) {
        this.impl = impl;
        this.cached = cached;
        this.activity = activity;
        this.scenario = scenario;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The cast holds because showInterstitial queues this task only for a BaseInterstitialAd.
        final BaseInterstitialAd ad = (BaseInterstitialAd) cached.protected__3();
        // A null activity leaves the ad's activity context as it was.
        if (activity != null) {
            ad.refreshActivityContext(activity);
        }
        short$static trackingInfo = cached.protected__3().getTrackingInfo();
        // One timestamp serves both the tracking-info stamp and the event-13 record, so the two
        // agree.
        final long currentTimeMillis = System.currentTimeMillis();
        // Without tracking info, the stamp is skipped but the show still proceeds.
        if (trackingInfo != null) {
            trackingInfo.f = impl.instanceof__3;
            trackingInfo.m = scenario;
            trackingInfo.static__2(protected_.continue__6(trackingInfo.finally__6(), trackingInfo.throws__2(), currentTimeMillis));
            extends_.continue__9(impl.void__4, trackingInfo);
        }
        com.anythink.core.common.continue__2.continue__5().continue__13(impl.void__4, cached);
        protected$this.continue__8(impl.void__4).continue__11(13,
                trackingInfo, cached.protected__3().getmUnitgroupInfo(), currentTimeMillis);
        com.anythink.core.common.void_.protected_.break__2().continue__16(new ShowTaskRunnable(this, ad));
    }
}
