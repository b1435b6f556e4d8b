/*
 * Loads and shows splash ads for one placement on top of a shared base loader. loadAd bundles the
 * context, config, timeout controller and fetch timeout into a SplashLoadParams and hands it to
 * the base class. The base class passes it back to the overrides here, which start a
 * SplashFetcher, build SplashCachedAd entries and cancel or resolve the timeout controller. The
 * fetcher field holds the current fetch, and its cached ad takes priority over the base cache when
 * showing. showAd picks and marks a cache entry, then hands display to a SplashAdLoader$ShowTask.
 */
package void_.volatile_.protected_.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import ad.model.AdError2;
import ad.model.AdErrorFactory;
import app.ads.core.model.AdLoadConfig;

import com.anythink.core.common.import_;
import com.anythink.core.common.instanceof_;
import com.anythink.core.common.protected$case;
import com.anythink.core.common.short$case;
import com.anythink.core.common.short$static;
import com.anythink.core.common.this_.continue$void;

import app.ads.format.adapter.ad.SplashAd;

public final class SplashAdLoader extends com.anythink.core.common.short__2 {
    /**
     * Current fetch, or null. Each fetch start replaces it and handleFetchTimeout clears it. While
     * it is set, short__4 reads it and continue__26 asks it first for an ad.
     */
    SplashFetcher fetcher;

    public SplashAdLoader(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public final boolean short__4() {
        return this.fetcher != null && this.fetcher.isLoading();
    }

    /**
     * Receives the params built by loadAd. Cancelling marks the controller finished, so if its
     * timer task still runs, it does not call onTimeout.
     */
    @Override
    public final void continue__29(instanceof_ params) {
        SplashLoadParams loadParams = (SplashLoadParams) params;
        if (loadParams.timeoutController != null) {
            loadParams.timeoutController.cancel();
        }

    }

    @Override
    public final com.anythink.core.common.protected_ void__8(instanceof_ params) {
        SplashLoadParams loadParams = (SplashLoadParams) params;
        SplashCachedAd cachedAd = new SplashCachedAd(loadParams.context);
        cachedAd.fetchAdTimeout = loadParams.fetchAdTimeout;
        cachedAd.timeoutController = loadParams.timeoutController;
        return cachedAd;
    }

    /**
     * When a fetcher exists, reports error 2001 against its placement and unit, then clears its
     * fetchListener before dropping it. Separately, for a non-empty unitId, it removes and
     * dismisses that unit's cache entry; if no entry exists, it reports the same error against
     * this loader's placement instead.
     */
    public final void handleFetchTimeout(String unitId) {
        if (this.fetcher != null) {
            short$static trackingInfo = new short$static();
            trackingInfo.volatile__6(this.fetcher.placementId);
            trackingInfo.final__6(this.fetcher.unitId);
            trackingInfo.short__6("4");
            trackingInfo.void__6("0");
            trackingInfo.void__10(true);
            protected$case.continue__5(trackingInfo, AdErrorFactory.create("2001", "", "Splash FetchAd Timeout."));
            this.fetcher.fetchListener = null;
            this.fetcher = null;
        }

        if (!TextUtils.isEmpty(unitId)) {
            com.anythink.core.common.protected_ cachedAd = this.final__4.get(unitId);
            // The entry is removed before the null check. A second timeout for the same unit
            // therefore finds nothing and takes the reporting branch.
            this.final__4.remove(unitId);
            if (cachedAd != null) {
                if (cachedAd instanceof SplashCachedAd) {
                    ((SplashCachedAd) cachedAd).dismiss();
                }
            } else {
                short$static trackingInfo = new short$static();
                trackingInfo.volatile__6(this.volatile__4);
                trackingInfo.final__6(unitId);
                trackingInfo.short__6("4");
                trackingInfo.void__6("0");
                trackingInfo.void__10(true);
                protected$case.continue__5(trackingInfo, AdErrorFactory.create("2001", "", "Splash FetchAd Timeout."));
            }
        }

    }

    /**
     * Resolves the controller with the bid result rather than plainly cancelling it. This reaches
     * onCancelledWithBid only if the controller has not already finished.
     */
    @Override
    public final void continue__30(instanceof_ params, AdError2 result) {
        SplashLoadParams loadParams = (SplashLoadParams) params;
        if (loadParams.timeoutController != null) {
            loadParams.timeoutController.cancelWithBidResult(result);
        }

    }

    private static void cancelTimeout(SplashLoadParams loadParams) {
        if (loadParams.timeoutController != null) {
            loadParams.timeoutController.cancel();
        }

    }

    @Override
    public final void continue__31(String unitId, instanceof_ params) {
        ((SplashLoadParams) params).timeoutController.setUnitId(unitId);
    }

    @Override
    public final boolean continue__32(String placementId, String unitId, instanceof_ params) {
        SplashLoadParams loadParams = (SplashLoadParams) params;
        this.fetcher = new SplashFetcher(this.void__4);
        this.fetcher.start(loadParams.context, placementId, unitId, loadParams.volatile__4, loadParams.timeoutController, loadParams.fetchAdTimeout);
        return true;
    }

    // Reuses the loader registered for the placement, or registers a new one.
    private static SplashAdLoader getLoader(Context context, String placementId) {
        com.anythink.core.common.short__2 loader = import_.continue__5().continue__6(placementId);
        // A loader of another type registered under this placement is replaced, so the cast below
        // holds.
        if (loader == null || !(loader instanceof SplashAdLoader)) {
            loader = new SplashAdLoader(context, placementId);
            import_.continue__5().continue__7(placementId, loader);
        }
        return (SplashAdLoader) loader;
    }

    /**
     * The params object built here is what the overrides receive and cast back to
     * SplashLoadParams. The literal "4" matches the value handleFetchTimeout writes with short__6.
     */
    public final void loadAd(Context context, AdLoadConfig loadConfig, SplashTimeoutController timeoutController, int fetchAdTimeout) {
        SplashLoadParams loadParams = new SplashLoadParams();
        loadParams.context = context;
        loadParams.timeoutController = timeoutController;
        loadParams.volatile__4 = loadConfig;
        loadParams.fetchAdTimeout = fetchAdTimeout;
        super.continue__8(this.void__4, "4", this.volatile__4, loadParams);
    }

    private static void setTimeoutUnitId(String unitId, SplashLoadParams loadParams) {
        loadParams.timeoutController.setUnitId(unitId);
    }

    private static com.anythink.core.common.protected_ createCachedAd(SplashLoadParams loadParams) {
        SplashCachedAd cachedAd = new SplashCachedAd(loadParams.context);
        cachedAd.fetchAdTimeout = loadParams.fetchAdTimeout;
        cachedAd.timeoutController = loadParams.timeoutController;
        return cachedAd;
    }

    @Override
    protected final short$case continue__26(Context context, boolean forShow) {
        short$case result = null;
        short$case cached = result;
        if (this.fetcher != null) {
            cached = this.fetcher.getCachedAd();
        }

        if (cached != null) {
            result = cached;
        } else {
            result = super.continue__26(context, forShow);
        }

        return result;
    }

    /**
     * Synchronized, so concurrent calls cannot pick and mark the same entry at once. With no
     * entry, it only logs, and the listener gets no callback. Otherwise it marks the entry through
     * continue__24 and final__4 and writes back the short__4 value plus one. If the ad came from
     * the fetcher, it clears the fetcher's reference.
     */
    public final synchronized void showAd(Activity activity, ViewGroup container, SplashAdListener listener) {
        short$case adCache = this.continue__26(activity, true);
        if (adCache == null) {
            Log.e(com.anythink.core.common.void_.short__2.synchronized__2, "Splash No Cache.");
        } else {
            if (adCache != null && adCache.protected__3() instanceof SplashAd) {
                this.continue__24(adCache);
                this.final__4();
                adCache.continue__9(adCache.short__4() + 1);
                if (this.fetcher != null && this.fetcher.getCachedAd() == adCache) {
                    this.fetcher.cachedAd = null;
                }

                // Display is posted as a task, so showAd returns before the ad appears.
                continue$void.continue__5().continue__9(new SplashAdLoader$ShowTask(this, adCache, activity, container, listener));
            }

        }
    }

    private boolean startFetch(String placementId, String unitId, SplashLoadParams loadParams) {
        this.fetcher = new SplashFetcher(this.void__4);
        this.fetcher.start(loadParams.context, placementId, unitId, loadParams.volatile__4, loadParams.timeoutController, loadParams.fetchAdTimeout);
        return true;
    }

    private static void cancelTimeoutWithResult(SplashLoadParams loadParams, AdError2 result) {
        if (loadParams.timeoutController != null) {
            loadParams.timeoutController.cancelWithBidResult(result);
        }

    }
}
