/*
 * Singleton loader for the KsAdSDK library. Every SDK-backed load first makes sure the SDK is
 * initialized, then parses the config's display id into a numeric ad code id and rejects 0 as a
 * bad config. Three request kinds go to KsInterstitialAdLoader, KsRewardVideoAdLoader and
 * KsSplashAdWrap. Draw-video ads are requested directly from KsLoadManager here, with request,
 * load-cost and error reports sent through the inherited reportEvent. Banner and express requests
 * have no load here and are either passed on through AdManager or reported as
 * ERROR_CODE_NO_IMPLEMENTATION.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdConfig;
import com.to.adsdk.ad.render.KsDrawVideoAdWrapper;
import com.to.adsdk.splash.KsSplashAdWrap;
import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.callback.SimpleAdCallback;
import com.to.adsdk.protected_.kuaishou.KsInterstitialAdLoader;
import com.to.adsdk.protected_.kuaishou.KsRewardVideoAdLoader;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;
import ads.model.AdError2;
import ads.model.AdTraceInfo;
import sdk.lifecycle.ActivityStack;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class KsAdLoader extends BaseAdLoader {
    public static final String TAG = "KSAdLoader";
    /**
     * A process-wide flag shared by all calls. It is set only after an initialization check
     * succeeds, so a failed attempt is tried again on the next load.
     */
    private static AtomicBoolean sdkInited = new AtomicBoolean(false);

    static final class InstanceHolder {
        static final KsAdLoader INSTANCE = new KsAdLoader();
    }

    public static KsAdLoader getInstance () {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reads the SDK's own static sInited AtomicBoolean by reflection to learn whether it was
     * already initialized elsewhere, and calls initKsSdk only when that value is false. Any
     * reflection failure, such as a missing class or field, a field of another type, or a null
     * value, is caught and returned as false, so the caller skips the load.
     */
    private boolean ensureSdkInitialized (String namespace) {
        if (sdkInited.get()) {
            return true;
        }

        try {
            Class<?> cls = Class.forName("com.kwad.sdk.api.KsAdSDK");
            Field f = cls.getDeclaredField("sInited");
            f.setAccessible(true);
            AtomicBoolean inited = (AtomicBoolean)(f.get(null));

            boolean ok = inited.get();
            if (!ok) {
                ok = initKsSdk(ActivityStack.getApplication(), namespace);
            }

            if (ok) {
                sdkInited.set(true);
            }

            return ok;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public SdkConfig2.Builder createReport (String byteDanceEvent, String adSource, AdConfig adConfig) {
        SdkConfig2.Builder builder = new SdkConfig2.Builder()
                .setChannel(byteDanceEvent)
                .setSecret(adSource)
                .setRegion("28");

        if (adConfig != null) {
            builder.setAppId(adConfig.getUserAgent())
                    .setUrl(adConfig.getDisplayId())
                    .setEndpoint(adConfig.getAdSource())
                    .setToken(adConfig.getUnitId())
            ;
        }

        return builder;
    }

    /**
     * Returns 0 for null, empty or non-numeric text and for values outside the long range. Callers
     * treat 0 as invalid, so "12345" yields 12345 and the load proceeds, while "abc" and "0" both
     * end in ERROR_CODE_BAD_CONFIG.
     */
    public long parseAdCodeId (String adCodeId) {
        long ret = 0;
        try {
            ret = Long.parseLong(adCodeId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private KsAdLoader () {
        LogUtils.debug("ToSdk", TAG, "KSAdLoader", KsAdSDK.getSDKVersion());
    }

    /**
     * An empty app id fails without touching KsAdSDK. Otherwise true is returned right after
     * KsAdSDK.init is called.
     */
    private boolean initKsSdk (Context context, String namespace) {
        LogUtils.debug("ToSdk", TAG, "initKSSDK", namespace);

        if (TextUtils.isEmpty(namespace)) {
            return false;
        }

        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(namespace)
                .showNotification(true).build());
        return true;
    }

    @Override
    public void loadRewardVideoAd (Context context, AdConfig adConfig, final AdLoadCallback adCallback) {
        // adConfig must be non-null, since its getter runs before any check. If the SDK is not
        // initialized, the call ends with only a log entry and no callback.
        if (!ensureSdkInitialized(adConfig.getNetworkAdType())) {
            LogUtils.debug("ToSdk", TAG, "KSSDK未初始化!!!");
            return;
        }

        String displayId = adConfig.getDisplayId();
        String adSource = adConfig.getAdSource();
        String unitId = adConfig.getUnitId();
        String userAgent = adConfig.getUserAgent();

        long adCodeId = parseAdCodeId(displayId);
        if (adCodeId == 0) {
            LogUtils.error("ToSdk", TAG, "adCodeId error", displayId);
            if (adCallback != null) {
                adCallback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_BAD_CONFIG), MSG_BAD_CONFIG), createError(userAgent, displayId, unitId));
            }

            return;
        }

        new KsInterstitialAdLoader(context, adConfig, adCallback).load();
    }

    public void reportAdRequest (String eventName, String adSource, AdConfig adConfig) {
        SdkConfig2 report = createReport(eventName, adSource, adConfig).build();
        reportEvent(report);
    }

    @Override
    public void loadBannerAd (Context context, AdConfig adConfig, final AdLoadCallback adCallback) {

        String userAgent = adConfig.getUserAgent();
        String displayId = adConfig.getDisplayId();
        String adSource = adConfig.getAdSource();
        String unitId = adConfig.getUnitId();
        LogUtils.debug("ToSdk", TAG, "loadBannerAd", "no implementation", adSource, displayId);

        if (adConfig.tryAdvance()) {
            AdManager.getInstance().displayAd(context, adConfig, adCallback);
        } else if (adCallback != null) {
            adCallback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_NO_IMPLEMENTATION), MSG_METHOD_NO_IMPLEMENTATION), createError(userAgent, displayId, unitId));
        }
    }

    /**
     * The SDK error code arrives here as an int from the listener and is always written to the
     * package-name field.
     */
    public void reportError (String adSource, AdConfig adConfig, int errorCode) {
        SdkConfig2.Builder builder = createReport("9000000040", adSource, adConfig);
        builder.setPackageName(String.valueOf(errorCode));
        SdkConfig2 report = builder.build();
        reportEvent(report);
    }

    @Override
    public void loadExpressAd (Context context, AdConfig adConfig, final AdLoadCallback adCallback) {
        String userAgent = adConfig.getUserAgent();
        String displayId = adConfig.getDisplayId();
        String adSource = adConfig.getAdSource();
        String unitId = adConfig.getUnitId();
        LogUtils.debug("ToSdk", TAG, "loadNativeAd", "no implementation", adSource, displayId);
        // With no express load of its own, the request goes to AdManager.preloadAd when tryAdvance
        // allows it; otherwise the callback gets ERROR_CODE_NO_IMPLEMENTATION.
        if (adConfig.tryAdvance()) {
            AdManager.getInstance().preloadAd(context, adConfig, adCallback);
        } else if (adCallback != null) {
            adCallback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_NO_IMPLEMENTATION), MSG_METHOD_NO_IMPLEMENTATION), createError(userAgent, displayId, unitId));
        }
    }

    public void reportLoadCost (String adSource, AdConfig adConfig, long costMillis) {
        SdkConfig2 report = createReport("9000000039", adSource, adConfig).setTimeoutMillis(costMillis).build();
        reportEvent(report);
    }

    /**
     * Builds the trace handed to onAdError. Callers pass user agent, display id and unit id, which
     * land in trace id, source ad id and scene.
     */
    public AdTraceInfo createError (String namespace, String adCodeId, String unitId) {
        return new AdTraceInfo.Builder()
                .setAdSource("28")
                .setAdTraceId(namespace)
                .setAdSourceAdId(adCodeId)
                .setAdScene(unitId).build();
    }

    @Override
    public void loadInterstitialAd (Activity activity, AdConfig adConfig, ViewGroup containerView, NativeAdCallback adCallback) {
        if (!ensureSdkInitialized(adConfig.getNetworkAdType())) {
            LogUtils.debug("ToSdk", TAG, "KSSDK未初始化!!!");
            return;
        }

        String displayId = adConfig.getDisplayId();
        String unitId = adConfig.getUnitId();
        String userAgent = adConfig.getUserAgent();

        long adCodeId = parseAdCodeId(displayId);
        if (adCodeId == 0) {
            LogUtils.error("ToSdk", TAG, "adCodeId error", displayId);
            if (adCallback != null) {
                adCallback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_BAD_CONFIG), MSG_BAD_CONFIG), createError(userAgent, displayId, unitId));
            }

            return;
        }

        // The parsed numeric id is passed on to KsSplashAdWrap, which loads into containerView.
        new KsSplashAdWrap(activity, adConfig, adCodeId, adCallback).loadAd(containerView);
    }

    @Override
    public void loadFullScreenVideoAd (Context context, AdConfig adConfig, AdLoadCallback adCallback) {
        if (!ensureSdkInitialized(adConfig.getNetworkAdType())) {
            LogUtils.debug("ToSdk", TAG, "KSSDK未初始化!!!");
            return;
        }

        String userAgent = adConfig.getUserAgent();
        String displayId = adConfig.getDisplayId();
        String adSource = adConfig.getAdSource();
        String unitId = adConfig.getUnitId();

        long adCodeId = parseAdCodeId(displayId);
        if (adCodeId == 0) {
            LogUtils.error("ToSdk", TAG, "adCodeId error", displayId);
            if (adCallback != null) {
                adCallback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_BAD_CONFIG), MSG_BAD_CONFIG), createError(userAgent, displayId, unitId));
            }

            return;
        }

        new KsRewardVideoAdLoader(context, adConfig, adCallback).load();
    }

    @Override
    public void loadDrawVideoAd (Context context, AdConfig adConfig, SimpleAdCallback adCallback) {
        if (!ensureSdkInitialized(adConfig.getNetworkAdType())) {
            LogUtils.debug("ToSdk", TAG, "KSSDK未初始化!!!");
            return;
        }

        String displayId = adConfig.getDisplayId();
        String unitId = adConfig.getUnitId();
        String userAgent = adConfig.getUserAgent();

        long adCodeId = parseAdCodeId(displayId);
        if (adCodeId == 0) {
            LogUtils.error("ToSdk", TAG, "adCodeId error", displayId);
            if (adCallback != null) {
                adCallback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_BAD_CONFIG), MSG_BAD_CONFIG), createError(userAgent, displayId, unitId));
            }

            return;
        }

        LogUtils.info("ToSdk", TAG, "开始加载 Draw视频广告", displayId);

        // Asks for exactly one ad; onDrawAdLoad reads only the first list element anyway.
        KsScene scene2 = new KsScene.Builder(adCodeId)
                .adNum(1)
                .build();

        // The listener captures this value, so the cost reported on success is the wall-clock time
        // from here to onDrawAdLoad. For example, a start at 1000 ms and a callback at 1350 ms
        // reports 350.
        final long startTime = System.currentTimeMillis();
        KsLoadManager l = KsAdSDK.getLoadManager();
        l.loadDrawAd(scene2, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.info("ToSdk", TAG, "loadDrawAd", "onError", i, s, displayId);
                // A load failure is first reported with the SDK's code i. Then either
                // AdManager.loadRewardAd takes over, or the callback gets an AdError2 of type 3
                // carrying the SDK's own code and message.
                reportError("15", adConfig, i);

                if (adConfig.tryAdvance()) {
                    AdManager.getInstance().loadRewardAd(context, adConfig, adCallback);
                } else if (adCallback != null) {
                    adCallback.onAdError(new AdError2(3, String.valueOf(i), s), createError(userAgent, displayId, unitId));
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                LogUtils.info("ToSdk", TAG, "onDrawAdLoad", displayId);

                KsDrawAd r = null;
                if (list != null && !list.isEmpty()) {
                    r = list.get(0);
                }

                // A null or empty list is reported at once as ERROR_CODE_AD_EMPTY, with no
                // load-cost report and no tryAdvance fallback, unlike the onError path.
                if (r == null) {
                    if (adCallback != null) {
                        adCallback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_AD_EMPTY), MSG_AD_EMPTY), createError(userAgent, displayId, unitId));
                    }

                    return;
                }

                // Load cost is reported only for a non-empty result, before the first ad is
                // wrapped with its config and delivered through onAdRendered.
                long endTime = System.currentTimeMillis();
                reportLoadCost("15", adConfig, endTime - startTime);

                if (adCallback != null) {
                    adCallback.onAdRendered(new KsDrawVideoAdWrapper(r, adConfig));
                }
            }
        });

        // The request report is sent only after loadDrawAd has been started. If the SDK calls the
        // listener before returning, that listener's cost or error report goes out before this
        // one.
        reportAdRequest("9000000038", "15", adConfig);
    }
}
