/*
 * Routes an AdConfig to a platform loader and starts one kind of load on it. createLoader maps the
 * config's current platform type to a loader singleton and, when none fits, walks the config's
 * waterfall until one fits or the list runs out. Each public entry point then either reports error
 * -9998 to its callback or forwards the request to a single loader method. reportEvent and
 * buildAdInfo turn the config's ids into reporting and trace objects. createLoader changes the
 * config it is given, because advancing consumes waterfall entries.
 */
package com.to.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.callback.SimpleAdCallback;
import com.to.adsdk.loader.AdLoaderDelegate;
import com.to.adsdk.loader.AtAdLoader;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.loader.KsAdLoader;
import com.to.adsdk.loader.TtAdLoader;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.adsdk.splash.AbstractSplashAdWrap;
import com.to.base.common.LogUtils;
import com.to.base.common.ThreadUtils;
import com.to.tosdk.SdkConfig2;
import ads.model.AdError2;
import ads.model.AdTraceInfo;

public class AdManager {
    public static final String TAG = "AdManager";

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, and class
     * initialization guarantees that happens once, even across threads.
     */
    static final class SingletonHolder {
        static final AdManager INSTANCE = new AdManager();
    }

    public static AdManager getInstance() {
        return AdManager.SingletonHolder.INSTANCE;
    }

    /**
     * Tries the current entry and recurses after each successful tryAdvance; each step polls one
     * entry, so the recursion ends when the list is empty. Example: a list [A of type "4", B of
     * type "2"] gives network A after build; "4" has no case here, so the method advances to B and
     * returns TtAdLoader. A null config returns null without any report.
     */
    private AdLoaderDelegate createLoader(AdConfig info) {
        AdLoaderDelegate adLoader = null;
        if (info != null) {
            try {
                switch (info.getPlatformType()) {
                    case "1":
                        adLoader = AtAdLoader.getInstance();
                        break;
                    case "2":
                        adLoader = TtAdLoader.getInstance();
                        break;
                    case "3":
                        adLoader = GdtAdLoader.getInstance();
                        break;
                    case "5":
                        adLoader = KsAdLoader.getInstance();
                        break;
                }
            } catch (NoClassDefFoundError e) {
                LogUtils.error("ToSdk", TAG, "getAdLoader", e, "adPlatformType:" + info.getPlatformType());
            }
            if (adLoader == null) {
                if (info.tryAdvance()) {
                    return createLoader(info);
                } else {
                    // Reached only at the deepest recursion level, when no entry produced a
                    // loader, so the report and the log happen once per call.
                    reportEvent("9000000075", info);
                    LogUtils.error("ToSdk", TAG, "AdSceneId: " + info.getAdSource(), info.getDisplayId(), "没有找到有效配置，请检查对应渠道或配置");
                }
            }
        }
        return adLoader;
    }

    /**
     * Each public method repeats this pattern: with a null loader, the callback, if there is one,
     * gets AdError2 with code "-9998" and a trace built from the config, and no load starts.
     * Otherwise this method calls loadFullScreenVideoAd.
     */
    public void loadAd(Context context, final AdConfig adConfig, AdLoadCallback callback) {
        AdLoaderDelegate adLoader = createLoader(adConfig);
        if (adLoader == null) {
            if (callback != null) {
                callback.onAdError(
                        new AdError2(1, String.valueOf(-9998), "no or wrong ad config"),
                        buildAdInfo(adConfig));
            }
            return;
        }
        adLoader.loadFullScreenVideoAd(context, adConfig, callback);
    }

    /**
     * Same fallback as loadAd; a found loader gets loadExpressAd.
     */
    public void preloadAd(@NonNull Context context, @NonNull AdConfig info, AdLoadCallback callback) {
        AdLoaderDelegate adLoaderDelegate;
        adLoaderDelegate = createLoader(info);
        if (adLoaderDelegate == null) {
            if (callback != null) {
                callback.onAdError(new AdError2(1, String.valueOf(-9998), "no or wrong ad config"), buildAdInfo(info));
            }
            return;
        }
        adLoaderDelegate.loadExpressAd(context, info, callback);
    }

    /**
     * Maps the config into the report as channel = event name, appId = userAgent, url = display
     * id, endpoint = adSource and token = unitId. With a null config only the channel is set.
     */
    public static void reportEvent(String eventName, AdConfig info) {
        SdkConfig2.Builder sdkConfigBuilder = new SdkConfig2.Builder().setChannel(eventName);
        if (info != null) {
            sdkConfigBuilder.setAppId(info.getUserAgent())
                    .setUrl(info.getDisplayId())
                    .setEndpoint(info.getAdSource())
                    .setToken(info.getUnitId());
        }
        AdDotReporter.reportAdDot(sdkConfigBuilder.build());
    }

    /**
     * Trace id comes from the config's userAgent and scene from its unitId; a null config yields a
     * builder with neither set.
     */
    public static AdTraceInfo buildAdInfo(AdConfig info) {
        AdTraceInfo.Builder builder = new AdTraceInfo.Builder();
        if (info != null) {
            builder.setAdTraceId(info.getUserAgent())
                    .setAdScene(info.getUnitId());
        }
        return builder.build();
    }

    /**
     * Dispatches to loadRewardVideoAd after the same fallback.
     */
    public void showAd(@NonNull Context context, @NonNull final AdConfig adConfig, AdLoadCallback callback) {
        AdLoaderDelegate adLoader = createLoader(adConfig);
        if (adLoader == null) {
            if (callback != null) {
                callback.onAdError(
                        new AdError2(1, String.valueOf(-9998), "no or wrong ad config"),
                        buildAdInfo(adConfig));
            }
            return;
        }
        adLoader.loadRewardVideoAd(context, adConfig, callback);
    }

    /**
     * Dispatches to loadBannerAd after the same fallback.
     */
    public void displayAd(Context context, final AdConfig info, AdLoadCallback callback) {
        AdLoaderDelegate adLoader = createLoader(info);
        if (adLoader == null) {
            if (callback != null) {
                callback.onAdError(
                        new AdError2(1, String.valueOf(-9998), "no or wrong ad config"),
                        buildAdInfo(info));
            }
            return;
        }
        adLoader.loadBannerAd(context, info, callback);
    }

    /**
     * Wraps the caller's callback, makes the container visible and calls loadInterstitialAd with
     * the wrapper. The container is read without a null check, so it must be non-null.
     */
    public void showInContainer(Activity activity, AdConfig info, final ViewGroup container, final NativeAdCallback callback) {
        AdLoaderDelegate adLoader = createLoader(info);
        if (adLoader == null) {
            if (callback != null) {
                callback.onAdError(
                        new AdError2(1, String.valueOf(-9998), "no or wrong ad config"),
                        buildAdInfo(info));
            }
            return;
        }
        NativeAdCallback adCallback = new NativeAdCallback() {
            // Set on the first onAdDismissed so the caller sees at most one dismissal from this
            // wrapper, even if the loader reports several; every other event passes straight
            // through.
            private boolean reported;

            @Override
            public void onAdRequest(AdTraceInfo info) {
                if (callback != null) {
                    callback.onAdRequest(info);
                }
            }

            @Override
            public void onAdShow(AdTraceInfo info) {
                if (callback != null) {
                    callback.onAdShow(info);
                }
            }

            @Override
            public void onAdDismissed(AdTraceInfo info) {
                if (reported) {
                    return;
                }
                reported = true;
                if (callback != null) {
                    callback.onAdDismissed(info);
                }
            }

            @Override
            public void onAdClicked(AdTraceInfo info) {
                if (callback != null) {
                    callback.onAdClicked(info);
                }
            }

            @Override
            public void onAdLoaded(AbstractSplashAdWrap splashAdWrap, AdTraceInfo info) {
                if (callback != null) {
                    callback.onAdLoaded(splashAdWrap, info);
                }
            }

            @Override
            public void onAdError(AdError2 error, AdTraceInfo info) {
                if (callback != null) {
                    callback.onAdError(error, info);
                }
            }
        };
        // On the main thread the view is changed directly; from another thread the change is
        // posted to the activity's UI thread, so the load below may start before the container
        // shows. Off the main thread with no activity, the visibility stays as it was.
        if (container.getVisibility() != View.VISIBLE) {
            if (ThreadUtils.isMainThread()) {
                container.setVisibility(View.VISIBLE);
            } else if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        adLoader.loadInterstitialAd(activity, info, container, adCallback);
    }

    /**
     * Dispatches to loadDrawVideoAd after the same fallback, with a SimpleAdCallback in place of
     * AdLoadCallback.
     */
    public void loadRewardAd(Context context, final AdConfig adConfig, SimpleAdCallback callback) {
        AdLoaderDelegate adLoader = createLoader(adConfig);
        if (adLoader == null) {
            if (callback != null) {
                callback.onAdError(
                        new AdError2(1, String.valueOf(-9998), "no or wrong ad config"),
                        buildAdInfo(adConfig));
            }
            return;
        }
        adLoader.loadDrawVideoAd(context, adConfig, callback);
    }
}
