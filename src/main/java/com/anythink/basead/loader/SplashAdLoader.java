/*
 * A splash-ad loader built on the shared base loader. Once the ad is ready, showAd creates a
 * SplashAdView on the main thread from the loader's request info, offer and current listener, and
 * adds it to the host container. destroy clears the listener and destroys the view it created.
 */
package com.anythink.basead.loader;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.basead.ui.SplashAdView;
import com.anythink.core.common.config.AdRequestInfo;

public final class SplashAdLoader extends BaseAdLoader {

    AdInteractionListener listener;
    SplashAdView splashAdView;

    public SplashAdLoader(Context context, int adType, AdRequestInfo adConfig) {
        super(context, adType, adConfig);
    }

    public final void showAd(final ViewGroup container) {
        // Nothing is shown and no callback is made when the ad is not ready.
        if (super.isAdReady()) {
            com.anythink.core.common.util.TaskManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The listener field is read when the task runs, so a setListener call made
                    // before then still takes effect.
                    splashAdView = new SplashAdView(container.getContext(), requestInfo, offer, listener);
                    container.addView(splashAdView);
                }
            });
        }
    }

    public final void setListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void destroy() {
        listener = null;
        // Only the view from the last showAd is kept and destroyed; showing again replaces this
        // reference.
        if (splashAdView != null) {
            splashAdView.destroy();
            splashAdView = null;
        }
    }
}
