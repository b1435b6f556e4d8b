/*
 * A native-ad loader that starts the base load and turns its callbacks into native-specific ones.
 * When the base loader reports the ad cached, it wraps the loader's offer and request info in a
 * NativeAdPresenter and hands that to the caller. Failures are passed through with their error.
 */
package com.anythink.basead.loader;

import android.content.Context;

import com.anythink.basead.listener.AdLoadListener;
import com.anythink.basead.listener.NativeAdLoadListener;
import com.anythink.core.common.config.AdRequestInfo;

import ad.model.AdError2;

public final class NativeAdLoader extends BaseAdLoader {

    public NativeAdLoader(Context context, int adType, AdRequestInfo adConfig) {
        super(context, adType, adConfig);
    }

    public final void loadNativeAd(final NativeAdLoadListener listener) {
        super.loadAd(new AdLoadListener() {
            @Override
            public final void onAdCacheLoaded() {
                // The presenter is built even when the listener is null, and it captures the offer
                // and request info held at this moment.
                NativeAdPresenter presenter = new NativeAdPresenter(context, offer, requestInfo);
                if (listener != null) {
                    listener.onNativeAdLoaded(presenter);
                }
            }

            @Override
            public final void onAdLoadFailed(AdError2 adError) {
                if (listener != null) {
                    listener.onNativeAdLoadError(adError);
                }
            }

            @Override
            public final void onAdDataLoaded() {

            }
        });
    }
}
