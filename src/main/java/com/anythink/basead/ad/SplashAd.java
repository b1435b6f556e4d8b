/*
 * Shows a splash ad offer inside a container the caller supplies. Readiness needs a valid offer
 * plus a cache check against the ad setting and the view. showIn builds the splash view on the
 * main thread with the current listener, and release drops the listener and destroys that view.
 */
package com.anythink.basead.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.basead.ad.cache.OfferCacheManager;
import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.basead.ui.SplashAdView;
import com.anythink.core.common.config.AdRequestInfo;
import com.anythink.core.common.thread.TaskManager;

import java.util.Map;

public final class SplashAd extends BaseAd {
    AdInteractionListener listener;
    SplashAdView splashView;
    public SplashAd(Context context, AdRequestInfo requestInfo, String unitId) {
        super(context, requestInfo, unitId, false);
    }

    @Override
    public void setExtras(Map<String, Object> extraMap) {
    }

    @Override
    public boolean isReady() {
        // Any exception during the check is printed and counted as not ready instead of
        // propagating to the caller.
        try {
            if(isOfferValid()) {
                return OfferCacheManager.getInstance(context).isOfferReady(this.offer, this.requestInfo.adSetting, this.adView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 展示
     */
    public void showIn(final ViewGroup container) {
        // View creation is posted to the main thread, so the listener and offer are read when the
        // task runs, not when showIn is called.
        TaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                splashView = new SplashAdView(container.getContext(), requestInfo, offer, listener);
                container.addView(splashView);
            }
        });
    }

    public void release() {
        listener = null;
        // The view reference is cleared after destroy, so a second release skips it.
        if(splashView != null) {
            splashView.destroy();
            splashView = null;
        }
    }

    public void setListener(AdInteractionListener listener) {
        this.listener = listener;
    }
   
}
