/*
 * Keeps one interstitial object per placement in a shared registry, starts loads through the
 * parent's continue__8 and shows ads the parent has cached. loadAd packs its arguments and this
 * instance's ids into an AdRequest. The overrides void__8, continue__29 and continue__30 cast the
 * request they receive to AdRequest, so any request they are given must be one built by loadAd.
 * For each request, void__8 builds an InterstitialController, while continue__29 and continue__30
 * report the load outcome to that request's listener. showAd takes an entry from the cache, bumps
 * its counter and then, on a TaskExecutor task, records tracking before posting the actual show as
 * another runnable.
 */
package void_.volatile_.finally_.rewarded;

import android.app.Activity;
import android.content.Context;

import ad.model.AdError2;
import ad.model.AdErrorFactory;
import ad.model.AdExtras;

import com.anythink.core.common.continue__2;
import com.anythink.core.common.import_;
import com.anythink.core.common.instanceof_;
import com.anythink.core.common.protected$this;
import com.anythink.core.common.protected_;
import com.anythink.core.common.short$case;
import com.anythink.core.common.short$static;
import com.anythink.core.common.short__2;
import com.anythink.core.common.logging.TaskExecutor;
import com.anythink.core.common.logging.extends_;

import rewardvideo.api.AdListener;

import void_.volatile_.finally_.short_.interstitial.BaseInterstitial;

public class CachedInterstitial extends short__2 {

    public static final String TYPE = "continue";

    /**
     * Copied into every AdRequest and controller; only setIds assigns them, so they stay null
     * until it runs.
     */
    String unitId;
    String scenario;

    private CachedInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    private static void notifyAdLoaded(AdRequest request) {
        if (request.callback != null) {
            request.callback.onAdLoaded();
        }
    }

    private static void notifyLoadFailed(AdRequest request, AdError2 adError) {
        if (request.callback != null) {
            request.callback.onAdLoadFailed(adError);
        }
    }

    /**
     * Reuses the registry entry for this placement only if it is a CachedInterstitial; a missing
     * entry, or one of another short__2 subclass, is replaced by a new instance and stored back,
     * so later calls with the same placement get that same object.
     */
    public static CachedInterstitial getInstance(Context context, String placementId) {
        short__2 cachedAds = import_.continue__5().continue__6(placementId);
        if (cachedAds == null || (!(cachedAds instanceof CachedInterstitial))) {
            cachedAds = new CachedInterstitial(context, placementId);
            import_.continue__5().continue__7(placementId, cachedAds);
        }
        return (CachedInterstitial) cachedAds;
    }

    private void setIds(String unitId, String scenario) {
        this.unitId = unitId;
        this.scenario = scenario;
    }

    /**
     * Synchronized on the instance, so concurrent calls for one placement take their cache entry
     * and bump its counter one at a time; the tracking and the show itself run later on other
     * threads.
     */
    public final synchronized void showAd(Activity activity, String scenario, AdListener listener) {

        final short$case cache = super.continue__26(activity, true);

        // An empty cache is reported as error "4001" with the message "No Cache."; with a null
        // listener the failure is silent.
        if (cache == null) {
            AdError2 error = AdErrorFactory.create("4001", "", "No Cache.");
            if (listener != null) {
                listener.onAdShowFailed(error, AdExtras.create(null));
            }
            return;
        }

        // If the cached object is not a BaseInterstitial, the method returns without any callback.
        if (cache != null && cache.protected__3() instanceof BaseInterstitial) {

            continue__24(cache);

            final__4();

            // The counter read by short__4 and written by continue__9 goes up by one inside the
            // synchronized section, for example from 2 to 3.
            cache.continue__9(cache.short__4() + 1);

            TaskExecutor.getInstance().execute(
                    new Runnable() {
                        @Override
                        public void run() {

                            // Tracking Show
                            long now = System.currentTimeMillis();

                            short$static trackingInfo = cache.protected__3().getTrackingInfo();
                            if (trackingInfo != null) {
                                trackingInfo.f = instanceof__3;
                                trackingInfo.m = scenario;
                                trackingInfo.static__2(
                                        com.anythink.core.common.this_.protected_.continue__6(trackingInfo.finally__6(), trackingInfo.throws__2(), now)
                                );
                                extends_.continue__9(void__4, trackingInfo);
                            }

                            // Runs even when trackingInfo is null, in which case null is passed
                            // on.
                            protected$this.continue__8(void__4)
                                    .continue__11(13, trackingInfo, cache.protected__3().getmUnitgroupInfo(), now);

                            continue__2.continue__5().continue__13(void__4, cache);

                            final BaseInterstitial interstitial = (BaseInterstitial) (cache.protected__3());
                            // The activity is attached before the show is posted, so the
                            // interstitial displays with the caller's activity when one is given.
                            if (activity != null) interstitial.refreshActivityContext(activity);

                            com.anythink.core.common.void_.protected_.break__2().continue__16(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // The scenario is set right before internalShow, so
                                            // the interstitial carries the scenario of this
                                            // particular call; the caller's listener is wrapped in
                                            // an InterstitialListenerAdapter.
                                            interstitial.setScenario(scenario);
                                            interstitial.internalShow(activity,
                                                    new InterstitialListenerAdapter(
                                                            interstitial, listener));
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * The request takes unitId and scenario from this instance, not from the call, so setIds must
     * have run for them to be non-null.
     */
    public final void loadAd(Context c, boolean isAutoLoadNext, AdListener adListener) {

        AdRequest ar = new AdRequest();
        {
            ar.void__4 = isAutoLoadNext;
            ar.unitId = unitId;
            ar.scenario = scenario;
            ar.callback = adListener;
            ar.context = c;
        }

        super.continue__8(void__4, "1", volatile__4, ar);
    }

    @Override
    public final void continue__29(instanceof_ request) {
        notifyAdLoaded((AdRequest) request);
    }

    @Override
    public final void continue__30(instanceof_ request, AdError2 adError) {
        notifyLoadFailed((AdRequest) request, adError);
    }

    /**
     * The controller receives the request's context and listener together with this instance's ids
     * and the request's void__4 flag.
     */
    private protected_ createRequest(AdRequest ar) {
        InterstitialController entry = new InterstitialController(ar.context);
        entry.continue__20(unitId, scenario);

        entry.callback = ar.callback;
        entry.continue__18((ar.void__4));

        return entry;
    }

    @Override
    public final protected_ void__8(instanceof_ request) {
        return createRequest((AdRequest) request);
    }
}
