/*
 * A banner-ad loader built on the shared base loader, which provides the context, request info,
 * offer and readiness check. It keeps an interaction listener and passes it into a BannerAdView
 * once the ad is ready.
 */
package com.anythink.basead.loader;

import android.content.Context;
import android.view.View;

import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.basead.ui.BannerAdView;
import com.anythink.core.common.config.AdRequestInfo;

public final class BannerAdLoader extends BaseAdLoader {
    private final String tag = BannerAdLoader.class.getSimpleName();

    AdInteractionListener listener;
    public BannerAdLoader(Context context, int adType, AdRequestInfo adConfig) {
        super(context, adType, adConfig);
    }


    public final void setListener(AdInteractionListener listener){
        this.listener = listener;
    }

    public final View createView(){
        // Returns null until the base loader reports the ad ready. The listener is passed by
        // reference at creation time, so calling setListener afterwards does not reach a view that
        // already exists.
        return super.isAdReady() ? new BannerAdView(context, requestInfo, offer, listener) : null;
    }

    @Override
    public final void destroy(){
        super.destroy();
        // The listener is cleared after the base cleanup, so this loader stops holding the host's
        // callback.
        listener = null;
    }
}
