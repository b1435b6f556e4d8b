/*
 * Wraps a splash ad from the AtSplashAd SDK. The constructor reads an optional fetch timeout from
 * the config's network-name JSON and registers a listener, loadAd adds size extras and starts the
 * fetch, and showAd renders the ad into a container once it reports ready. Load results go to the
 * NativeAdCallback. When a loaded ad is not ready or the fetch fails, ad.tryAdvance() decides
 * whether AdManager.showInContainer is called again with the same config and the constructor's
 * container, or the callback gets an error. Each step is also reported through the AtAdLoader
 * singleton.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.loader.AtAdLoader;
import com.to.base.common.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import void_.short_.void_.utils.SplashUtils;
import ad.model.AdExtras;
import ad.sdk.splash.api.AtSplashAd;
import ad.sdk.splash.api.AtSplashAdListener;

public class AtSplashAdWrap extends AbstractSplashAdWrap {

    private static final String TAG = "ATSplashAdWrap";

    private AtSplashAd splashAd;
    private NativeAdCallback listener;
    /**
     * Assigned only in showAd, so it stays null until a show is attempted; the fallback paths in
     * the listener use the constructor's container parameter instead.
     */
    private ViewGroup container;

    @Override
    public boolean isValid() {
        // Delegates to the SDK's readiness flag; splashAd is assigned in the constructor, so this
        // works at any time after construction.
        return splashAd.isReady();
    }

    public AtSplashAdWrap(Activity context, AdConfig ad, ViewGroup container, NativeAdCallback listener) {
        super(ad);
        // The network name is parsed as a JSON object; an empty value or malformed JSON leaves
        // jsonObject null.
        String networkName = ad.getNetworkName();

        JSONObject jsonObject = null;

        if (!TextUtils.isEmpty(networkName)) {

            try {
                jsonObject = new JSONObject(networkName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Stays 0 when no JSON was parsed, and optInt also returns 0 for a missing key:
        // {"fetchAdTimeout":3000} gives 3000, while {} gives 0.
        int fetchAdTimeout = 0;
        if (jsonObject != null) {

            fetchAdTimeout = jsonObject.optInt("fetchAdTimeout");
        }

        LogUtils.info("ToSdk", TAG, "fetchAdTimeout", fetchAdTimeout);

        this.listener = listener;
        // Taken before the SDK object is built, so onAdLoaded's cost is the elapsed milliseconds
        // since construction, not since loadAd.
        long startRequestTime = System.currentTimeMillis();

        splashAd = new AtSplashAd(context, getAdId(), null, new AtSplashAdListener() {
            @Override
            public void onAdLoaded() {

                LogUtils.info("ToSdk", TAG, "onAdLoaded");

                long cost = System.currentTimeMillis() - startRequestTime;
                AtAdLoader.getInstance().reportSuccess("10", AtSplashAdWrap.this.ad, cost, splashAd.getAdInfo().getTopAdInfo());
                // A load callback alone is not trusted; if the ad still reports not ready, the
                // fallback chain below runs instead of onAdLoaded.
                if (isValid()) {
                    if (AtSplashAdWrap.this.listener != null) {
                        AtSplashAdWrap.this.listener.onAdLoaded(AtSplashAdWrap.this, createAdInfo(null));
                    }
                } else {
                    // tryAdvance() on the shared config decides whether another attempt is made;
                    // when it returns false, the callback gets code -9992 with "ad not ready".
                    if (AtSplashAdWrap.this.ad.tryAdvance()) {

                        AdManager.getInstance().showInContainer(context, AtSplashAdWrap.this.ad, container, AtSplashAdWrap.this.listener);

                    } else if (AtSplashAdWrap.this.listener != null) {

                        AtSplashAdWrap.this.listener.onAdError(new AdError2(1, String.valueOf(-9992), "ad not ready"), createAdInfo(null));

                    }
                }
            }

            @Override
            public void onNoAdError(ad.model.AdError2 error) {

                LogUtils.info("ToSdk", TAG, "onNoAdError", error);

                // The failure is reported first and then either dispatched again through AdManager
                // or surfaced. If no further attempt is made and the SDK error is null, the
                // listener gets no callback at all.
                AtAdLoader.getInstance().reportError("10", ad, error);
                if (ad.tryAdvance()) {

                    AdManager.getInstance().showInContainer(context, ad, container, AtSplashAdWrap.this.listener);

                } else if (AtSplashAdWrap.this.listener != null && error != null) {

                    AtSplashAdWrap.this.listener.onAdError(new AdError2(error), createAdInfo(null));

                }
            }

            @Override
            public void onAdShow(AdExtras extras) {

                // Built once so that the callback receives trace info carrying the show extras.
                AdTraceInfo info = createAdInfo(extras);

                LogUtils.info("ToSdk", TAG, "onAdShow");

                if (AtSplashAdWrap.this.listener != null) {
                    AtSplashAdWrap.this.listener.onAdShow(info);
                }

                AtAdLoader.getInstance().reportStart("9000000041", "10", ad, extras);

                ((SplashUtils) null).verifyAdContainer(getAdSource(), info, AtSplashAdWrap.this.container);
            }

            @Override
            public void onAdDismiss(AdExtras extras) {

                LogUtils.info("ToSdk", TAG, "onAdDismiss");

                if (AtSplashAdWrap.this.listener != null) {
                    AtSplashAdWrap.this.listener.onAdDismissed(createAdInfo(extras));
                }
            }

            @Override
            public void onAdClick(AdExtras extras) {

                LogUtils.info("ToSdk", TAG, "onAdClick");

                if (AtSplashAdWrap.this.listener != null) {
                    AtSplashAdWrap.this.listener.onAdClicked(createAdInfo(extras));
                }

                AtAdLoader.getInstance().reportStart("9000000042", "10", ad, extras);
            }
        }, fetchAdTimeout);
    }

    /**
     * Unlike createAdInfo, this passes getAdSource() rather than getAdCode() and no extras; it is
     * used only for the not-ready error in showAd.
     */
    private AdTraceInfo createDefaultAdInfo() {

        return AtAdLoader.getInstance().buildReport(getAdSource(), getAdId(), getAdType(), null);
    }

    public void loadAd() {
        // Width and height are added only when positive, so a zero size leaves its key out and the
        // map may reach the SDK empty.
        Map<String, Object> localMap = new HashMap<>();
        if (ad.getWidth() > 0) {
            localMap.put("key_width", ad.getWidth());
        }
        if (ad.getHeight() > 0) {
            localMap.put("key_height", ad.getHeight());
        }

        // Extras are set before fetchAd so that this request carries them.
        splashAd.setExtras(localMap);
        splashAd.fetchAd();

        AtAdLoader.getInstance().reportStart("9000000038", "10", ad, null);
    }

    private AdTraceInfo createAdInfo(AdExtras extras) {
        return AtAdLoader.getInstance().buildReport(getAdCode(), getAdId(), getAdType(), extras);
    }

    @Override
    public void showAd(Activity activity, ViewGroup container) {

        // A missing or finishing activity returns silently, with no listener callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (isValid()) {

            // Stored only when a show is actually attempted, for use by the show callback.
            this.container = container;
            splashAd.show(activity, container);

        } else if (listener != null) {

            listener.onAdError(new AdError2(1, String.valueOf(-9992), "ad not ready"), createDefaultAdInfo());
        }
    }
}
