/*
 * One network's loader implements this contract with one method per ad format. Each method takes
 * an AdConfig and reports its outcome through a callback. Only interstitial loading needs an
 * Activity and a container view, and it reports through NativeAdCallback. Draw video reports
 * through SimpleAdCallback, and the other formats report through AdLoadCallback.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.to.adsdk.AdConfig;
import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.callback.SimpleAdCallback;
import com.to.adsdk.protected_.listener.AdLoadCallback;

/**
 * @name：AdLoaderDelegate
 */
public interface AdLoaderDelegate {
    void loadExpressAd(Context context, AdConfig  config, AdLoadCallback callback);

    void loadRewardVideoAd(Context context, AdConfig  config, AdLoadCallback callback);

    void loadBannerAd(Context context, AdConfig  config, AdLoadCallback callback);

    void loadInterstitialAd(Activity activity, AdConfig  config, ViewGroup container, NativeAdCallback callback);

    void loadFullScreenVideoAd(Context context, AdConfig  config,AdLoadCallback callback);

    void loadDrawVideoAd(Context context, AdConfig  config, SimpleAdCallback callback);

}
