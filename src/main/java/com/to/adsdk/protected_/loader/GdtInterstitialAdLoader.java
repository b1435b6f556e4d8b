/*
 * Loads an interstitial ad by giving the request and the wrapped callback to an interstitial
 * wrapper, then reporting the request as sent. Retries go through the ad manager's show path.
 */
package com.to.adsdk.protected_.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.fullscreen.GdtInterstitialWrap;
import com.to.adsdk.protected_.listener.AdLoadCallback;

public class GdtInterstitialAdLoader extends ProviderAdLoader<GdtInterstitialWrap> {

    private static final String TAG = "ToGDTInterstitialAdLoader";

    public GdtInterstitialAdLoader(Context context, AdConfig adRequest, AdLoadCallback callback) {
        super(context, adRequest, callback);
    }

    @Override
    protected void loadAd(@NonNull AdLoadCallback callback) {
        // The context is cast to Activity, so this loader must be built with an Activity or
        // loading throws ClassCastException.
        GdtInterstitialWrap iad = new GdtInterstitialWrap((Activity) this.context, this.adRequest, callback);
        iad.loadAd();
        callback.onAdRequest(buildLoadParams());
    }

    @Override
    protected void initProvider(Context context, AdConfig adRequest, AdLoadCallback callback) {
        AdManager.getInstance().showAd(context, adRequest, callback);
    }
}
