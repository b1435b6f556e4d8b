/*
 * Singleton loader that starts ad requests through the SDK behind GDTADManager and sends request,
 * cost and error reports through the inherited reportEvent. Each SDK-backed load method checks its
 * config and initializes the SDK, using the config's network ad type as the app id. It then hands
 * the request to a dedicated loader or wrapper object that runs the actual load. Banner and
 * draw-video requests have no load here: they are either passed on through AdManager or reported
 * as ERROR_CODE_NO_IMPLEMENTATION.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.GDTAD;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.splash.GdtSplashAdWrap;
import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.callback.SimpleAdCallback;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.adsdk.protected_.loader.GdtInterstitialAdLoader;
import com.to.adsdk.protected_.loader.GdtNativeExpressAdLoader;
import com.to.adsdk.protected_.loader.GdtNativeUnifiedAdLoader;
import com.to.adsdk.protected_.loader.GdtRewardVideoAdLoader;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;
import ads.model.AdError2;
import ads.model.AdTraceInfo;
import sdk.lifecycle.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtAdLoader extends BaseAdLoader {
    private static final String TAG = "GDTAdLoader";

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialization guarantees this happens once.
     */
    static final class InstanceHolder {
        static final GdtAdLoader INSTANCE = new GdtAdLoader();
    }

    public static GdtAdLoader getInstance () {
        return InstanceHolder.INSTANCE;
    }

    /**
     * GDTADManager.initWith runs again on every load call, because no result is remembered. When
     * it returns false, the caller logs the failure and returns without invoking any callback.
     */
    private boolean initSdk(String appId) {
        LogUtils.debug("ToSdk", TAG, "initSDK", "appId = ", appId);
        return GDTADManager.getInstance().initWith(ActivityStack.getApplication(), appId);
    }

    @Override
    public void loadExpressAd(Context context, AdConfig adConfig, AdLoadCallback adCallback) {
        if (adConfig == null) {
            return;
        }

        if (!initSdk(adConfig.getNetworkAdType())) {
            LogUtils.debug("ToSdk", TAG, "GDTSDK未初始化!!!");
            return;
        }

        String networkName = adConfig.getNetworkName();
        boolean isExpressAd = false;
        if (!TextUtils.isEmpty(networkName)) {
            try {
                // networkName holds a JSON object here. optInt yields 0 when the key is absent, so
                // only {"isExpressAd":1} selects the express loader. A missing key, any other
                // value, or text that is not JSON falls back to the unified loader.
                JSONObject conf = new JSONObject(networkName);
                isExpressAd = conf.optInt("isExpressAd") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        (isExpressAd ?
                new GdtNativeExpressAdLoader(context, adConfig, adCallback) :
                new GdtNativeUnifiedAdLoader(context, adConfig, adCallback)).load();
    }

    /**
     * Builds a report but does not send it. The event id goes to channel, the ad source to secret,
     * and the region is fixed. When adConfig is non-null, its user agent, display id, ad source
     * and unit id go to app id, url, endpoint and token. Callers add any further fields and then
     * call build.
     */
    public SdkConfig2.Builder createReport (String byteDanceEvent, String adSource, AdConfig adConfig) {
        SdkConfig2.Builder builder = new SdkConfig2.Builder()
                .setChannel(byteDanceEvent)
                .setSecret(adSource)
                .setRegion("8");

        if (adConfig != null) {
            builder.setAppId(adConfig.getUserAgent())
                    .setUrl(adConfig.getDisplayId())
                    .setEndpoint(adConfig.getAdSource())
                    .setToken(adConfig.getUnitId())
            ;
        }

        return builder;
    }

    private GdtAdLoader () {
        LogUtils.debug("ToSdk", TAG, "GDTAdLoader", GDTAD.class.getCanonicalName());
    }

    public void reportAdRequest (String eventName, String adSource, AdConfig adConfig) {
        SdkConfig2 report = createReport(eventName, adSource, adConfig).build();
        reportEvent(report);
    }

    /**
     * The SDK error code is placed in the package-name field. With a null error, the report goes
     * out without that field.
     */
    public void reportError (String adSource, AdConfig adConfig, AdError error) {
        SdkConfig2.Builder builder = createReport("9000000040", adSource, adConfig);
        if (error != null) {
            builder.setPackageName(String.valueOf(error.getErrorCode()));
        }
        SdkConfig2 report = builder.build();
        reportEvent(report);
    }

    @Override
    public void loadRewardVideoAd(@NonNull Context context, @NonNull AdConfig adConfig, final AdLoadCallback adCallback) {
        if (adConfig == null) {
            return;
        }

        if (!initSdk(adConfig.getNetworkAdType())) {
            LogUtils.debug("ToSdk", TAG, "GDTSDK未初始化!!!");
            return;
        }

        String userAgent = adConfig.getUserAgent();
        String displayId = adConfig.getDisplayId();
        String adSource = adConfig.getAdSource();
        String unitId = adConfig.getUnitId();
        LogUtils.info("ToSdk", TAG, "开始加载 插屏广告", adConfig);

        // The loader used below needs an Activity. For any other context, the request goes to
        // AdManager.showAd when tryAdvance allows it. Otherwise the callback, if present, gets
        // ERROR_CODE_NOT_ACTIVITY.
        if (!(context instanceof Activity)) {
            LogUtils.error("ToSdk", TAG, BaseAdLoader.MSG_NOT_ACTIVITY, adConfig);
            if (adConfig.tryAdvance()) {
                AdManager.getInstance().showAd(context, adConfig, adCallback);
            } else if (adCallback != null) {
                adCallback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_NOT_ACTIVITY), MSG_NOT_ACTIVITY), createError(userAgent, displayId, unitId));
            }

            return;
        }

        new GdtInterstitialAdLoader(context, adConfig, adCallback).load();
    }

    public void reportLoadCost (String adSource, AdConfig adConfig, long costMillis) {
        SdkConfig2 report = createReport("9000000039", adSource, adConfig).setTimeoutMillis(costMillis).build();
        reportEvent(report);
    }

    /**
     * Builds the trace passed with onAdError. Callers pass user agent, display id and unit id,
     * which land in trace id, source ad id and scene.
     */
    public AdTraceInfo createError (String namespace, String adCodeId, String unitId) {
        return new AdTraceInfo.Builder()
                .setAdSource("8")
                .setAdTraceId(namespace)
                .setAdSourceAdId(adCodeId)
                .setAdScene(unitId).build();
    }

    @Override
    public void loadBannerAd(Context context, AdConfig adConfig, final AdLoadCallback adCallback) {
        // adConfig must be non-null, since its getters run first. With no banner load of its own,
        // the request goes to AdManager.displayAd when tryAdvance allows it; otherwise the
        // callback gets ERROR_CODE_NO_IMPLEMENTATION.
        String userAgent = adConfig.getUserAgent();
        String displayId = adConfig.getDisplayId();
        String adSource = adConfig.getAdSource();
        String unitId = adConfig.getUnitId();
        LogUtils.debug("ToSdk", TAG, "loadBannerAd", "no implementation");

        if (adConfig.tryAdvance()) {
            AdManager.getInstance().displayAd(context, adConfig, adCallback);
        } else if (adCallback != null) {
            adCallback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_NO_IMPLEMENTATION), MSG_METHOD_NO_IMPLEMENTATION), createError(userAgent, displayId, unitId));
        }
    }

    @Override
    public void loadInterstitialAd(Activity activity, AdConfig adConfig, ViewGroup containerView, NativeAdCallback adCallback) {
        if (adConfig == null) {
            return;
        }

        if (!initSdk(adConfig.getNetworkAdType())) {
            LogUtils.debug("ToSdk", TAG, "GDTSDK未初始化!!!");
            return;
        }

        // GdtSplashAdWrap receives the activity, container and callback, and its fetchAd runs the
        // load; this method adds no reporting of its own.
        new GdtSplashAdWrap(activity, adConfig, containerView, adCallback).fetchAd();
    }

    @Override
    public void loadFullScreenVideoAd (Context context, AdConfig adConfig, AdLoadCallback adCallback) {
        if (adConfig == null) {
            return;
        }

        if (!initSdk(adConfig.getNetworkAdType())) {
            LogUtils.debug("ToSdk", TAG, "GDTSDK未初始化!!!");
            return;
        }

        new GdtRewardVideoAdLoader(context, adConfig, adCallback).load();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdConfig adConfig, SimpleAdCallback adCallback) {
        String userAgent = adConfig.getUserAgent();
        String displayId = adConfig.getDisplayId();
        String adSource = adConfig.getAdSource();
        String unitId = adConfig.getUnitId();
        LogUtils.debug("ToSdk", TAG, "loadDrawVideoAd", "no implementation", adSource, displayId);

        // A draw-video request goes to AdManager.loadRewardAd when tryAdvance allows it; otherwise
        // the callback gets ERROR_CODE_NO_IMPLEMENTATION.
        if (adConfig.tryAdvance()) {
            AdManager.getInstance().loadRewardAd(context, adConfig, adCallback);
        } else if (adCallback != null) {
            adCallback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_NO_IMPLEMENTATION), MSG_METHOD_NO_IMPLEMENTATION), createError(userAgent, displayId, unitId));
        }
    }
}
