/*
 * Stand-in for the TopOn (AnyThink) SDK's per-placement ad manager, under the obfuscated name the
 * app's callers use; each format's manager (rewarded video, interstitial) extends it. It loads
 * without contacting a network: a load answers later on the main thread with a plain full-screen ad
 * for the format (StandInAds), which goes into the placement's cache until it is taken for a show.
 *
 * Fields: void__4 = application context, volatile__4 = placement id, instanceof__3 = id of the
 * latest load request. Calls: continue__8 = load, continue__26 = the cached ad to show,
 * continue__24 = take that entry for a show, final__4 = drop the taken entries from the cache,
 * isShowing / volatile__4 = a load is running, isReady / continue__25 = an ad is cached,
 * getStatusInfo / void__7 = the status, continue__6 = clear the loading state after a failure.
 * Subclass hooks: continue__29 = the request is answered from the cache, continue__30 = the
 * request failed before loading, void__8 = the load controller for a new request.
 */
package com.anythink.core.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import ad.model.AdError2;
import ad.model.AdErrorFactory;
import ad.model.AdExtras;
import ad.model.AdStatusInfo;
import ad.model.BaseAdObject;

public abstract class short__2 {

    public final Context void__4;
    public final String volatile__4;
    public String instanceof__3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<short$case> cache = new ArrayList<>();
    /**
     * Controllers of the running load; a request made while one runs joins it.
     */
    private final List<protected_> runningLoads = new ArrayList<>();

    protected short__2(Context context, String placementId) {
        this.void__4 = context.getApplicationContext();
        this.volatile__4 = placementId;
    }

    public abstract void continue__29(instanceof_ request);

    public abstract void continue__30(instanceof_ request, AdError2 adError);

    public abstract protected_ void__8(instanceof_ request);

    /**
     * Loads an ad of the format for the placement. Without ATSDK init (AdEventTracker.init) or with
     * an empty placement id the request fails at once; with an ad in the cache it is answered from
     * the cache; otherwise its controller hears the result later on the main thread.
     */
    protected void continue__8(Context context, final String format, final String placementId,
                               instanceof_ request) {
        com.anythink.core.common.void_.protected_ sdk = com.anythink.core.common.void_.protected_.break__2();
        if (sdk.void__4() == null || TextUtils.isEmpty(sdk.case__2()) || TextUtils.isEmpty(sdk.native__2())) {
            continue__30(request, AdErrorFactory.create("9999", "", "sdk init error"));
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            continue__30(request, AdErrorFactory.create("3002", "", "placementId is empty"));
            return;
        }
        if (continue__26(context, false) != null) {
            continue__29(request);
            return;
        }
        protected_ controller = void__8(request);
        final String requestId;
        synchronized (this) {
            runningLoads.add(controller);
            if (runningLoads.size() > 1) {
                return;
            }
            requestId = UUID.randomUUID().toString();
            instanceof__3 = requestId;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finishLoad(format, placementId, requestId);
            }
        });
    }

    private void finishLoad(String format, String placementId, String requestId) {
        BaseAdObject adObject = StandInAds.create(format, placementId,
                new short$static(placementId, format, requestId, null));
        List<protected_> controllers;
        synchronized (this) {
            if (adObject != null) {
                cache.add(new short$case(adObject));
            }
            controllers = new ArrayList<>(runningLoads);
            runningLoads.clear();
        }
        for (protected_ controller : controllers) {
            if (adObject == null) {
                controller.continue__24(AdErrorFactory.create("3003", "", "Format " + format + " is not supported."));
            } else {
                controller.continue__25(adObject);
                controller.continue__23();
            }
        }
    }

    /**
     * The oldest cached ad not yet taken, or null. Every cached ad can be shown, so a lookup for a
     * show (forShow) and a status query find the same entry.
     */
    protected synchronized short$case continue__26(Context context, boolean forShow) {
        for (short$case entry : cache) {
            if (!entry.taken) {
                return entry;
            }
        }
        return null;
    }

    protected synchronized void continue__24(short$case entry) {
        entry.taken = true;
    }

    protected synchronized void final__4() {
        Iterator<short$case> it = cache.iterator();
        while (it.hasNext()) {
            if (it.next().taken) {
                it.remove();
            }
        }
    }

    public synchronized boolean isShowing() {
        return !runningLoads.isEmpty();
    }

    public boolean volatile__4() {
        return isShowing();
    }

    public boolean isReady(Context context) {
        return continue__26(context, false) != null;
    }

    public boolean continue__25(Context context) {
        return isReady(context);
    }

    public AdStatusInfo getStatusInfo(Context context) {
        short$case top = continue__26(context, false);
        return new AdStatusInfo(isShowing(), top != null, top == null ? null : AdExtras.create(top.protected__3()));
    }

    public AdStatusInfo void__7(Context context) {
        return getStatusInfo(context);
    }

    public synchronized void continue__6() {
        runningLoads.clear();
    }
}
