/*
 * Loads a splash ad through the KsAdSDK load manager for a numeric position id and shows it as a
 * Fragment placed in the container view. showAd can succeed only after onSplashScreenAdLoad has
 * stored an ad, because isValid checks splashScreenAd and only that callback assigns it. Load
 * failures pass through ad.tryAdvance(), which decides between calling AdManager.showInContainer
 * again and an error callback. Interaction events from the fragment go to the NativeAdCallback and
 * are reported through the KsAdLoader singleton.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.loader.KsAdLoader;
import com.to.base.common.LogUtils;
import com.lib.common.utils.ToastUtils;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

public class KsSplashAdWrap extends AbstractSplashAdWrap {

    private static final String TAG = "KSSplashAdWrap";

    /**
     * Passed to the KsScene builder to identify the placement.
     */
    private long positionId;

    private KsSplashScreenAd splashScreenAd;
    private NativeAdCallback listener;
    /**
     * Captured at construction and used by the load-failure fallback, independently of the
     * activity later passed to showAd.
     */
    private Activity activity;
    /**
     * Guards onAdShowStart so the show report and callback happen at most once per wrapper, even
     * across repeated showAd calls; it is never reset.
     */
    private boolean shown;

    public KsSplashAdWrap(Activity context, AdConfig ad, long positionId, NativeAdCallback listener) {
        super(ad);
        this.activity = context;
        this.listener = listener;
        this.positionId = positionId;
    }


    private AdTraceInfo createAdInfo() {
        return KsAdLoader.getInstance().createError(getAdSource(), getAdId(), getAdType());
    }

    @Override
    public boolean isValid() {
        // Needs both a stored ad and the SDK's enable flag, so it is false until
        // onSplashScreenAdLoad has run.
        return splashScreenAd != null && splashScreenAd.isAdEnable();
    }

    public void loadAd(ViewGroup container) {
        KsScene scene = new KsScene.Builder(positionId).build();
        // When the load manager is null, no request is made and no load or error callback follows,
        // but onAdRequest below still fires.
        if (KsAdSDK.getLoadManager() != null) {

            final long startRequestTime = System.currentTimeMillis();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {

                    LogUtils.error("ToSdk", TAG, "loadSplashAd onError", code, msg, getAdId());
                    // Only the numeric code is reported; the message is used only in the error
                    // sent to the callback.
                    KsAdLoader.getInstance().reportError("10", ad, code);
                    // The fallback reuses the container given to loadAd together with the activity
                    // stored at construction.
                    if (ad.tryAdvance()) {

                        AdManager.getInstance().showInContainer(activity, ad, container, listener);

                    } else if (KsSplashAdWrap.this.listener != null) {
                        KsSplashAdWrap.this.listener.onAdError(new AdError2(3, String.valueOf(code), msg), createAdInfo());
                    }
                }

                // The number of returned ads is ignored.
                @Override
                public void onRequestResult(int adNumber) {

                }

                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {

                    LogUtils.info("ToSdk", TAG, "loadSplashAd onSplashScreenAdLoad");
                    KsAdLoader.getInstance().reportLoadCost("10", ad, System.currentTimeMillis() - startRequestTime);

                    // Stored as given even though the parameter may be null; onAdLoaded still
                    // fires, and a null ad leaves isValid false, so showAd reports -9992.
                    splashScreenAd = ksSplashScreenAd;
                    if (KsSplashAdWrap.this.listener != null) {
                        KsSplashAdWrap.this.listener.onAdLoaded(KsSplashAdWrap.this, createAdInfo());
                    }
                }
            });

            KsAdLoader.getInstance().reportAdRequest("9000000038", "10", ad);
        } else {

            LogUtils.error("ToSdk", TAG, "KsAdSDK.getLoadManager() is null");
        }

        // Runs in both branches, including when no request could be made.
        if (listener != null) {
            listener.onAdRequest(createAdInfo());
        }
        LogUtils.info("ToSdk", TAG, "开始加载 开屏广告", positionId);

    }

    @Override
    public void showAd(Activity parent, ViewGroup adContaner) {

        // Not ready returns at once with -9992, before any fragment is created.
        if (!isValid()) {

            if (listener != null) {
                listener.onAdError(new AdError2(1, String.valueOf(-9992), "ad not ready"), createAdInfo());
            }
            return;
        }

        KsSplashScreenAd.SplashScreenAdInteractionListener splashScreenAdInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {

                // A toast appears on every click, in addition to the callback and report.
                ToastUtils.show("广告点击");

                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdClicked");
                if (KsSplashAdWrap.this.listener != null) {
                    KsSplashAdWrap.this.listener.onAdClicked(createAdInfo());
                }
                KsAdLoader.getInstance().reportAdRequest("9000000042", "10", ad);

            }

            @Override
            public void onAdShowError(int code, String stringce) {

                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdShowError", code, stringce);

                if (KsSplashAdWrap.this.listener != null) {

                    // A display failure is surfaced directly as a type 3 error; unlike load
                    // errors, tryAdvance() is not consulted.
                    KsSplashAdWrap.this.listener.onAdError(new AdError2(3, String.valueOf(code), stringce), createAdInfo());
                }
            }

            @Override
            public void onAdShowStart() {

                if (shown) {
                    return;
                }
                shown = true;

                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdShowStart");
                KsAdLoader.getInstance().reportAdRequest("9000000041", "10", ad);

                if (KsSplashAdWrap.this.listener != null) {
                    KsSplashAdWrap.this.listener.onAdShow(createAdInfo());
                }
            }

            @Override
            public void onAdShowEnd() {

                // Normal end and skip both map to onAdDismissed; if the SDK fires both, the
                // listener receives it twice.
                LogUtils.info("ToSdk", TAG, "loadSplashAd onAdShowEnd");

                if (KsSplashAdWrap.this.listener != null) {
                    KsSplashAdWrap.this.listener.onAdDismissed(createAdInfo());
                }
            }

            @Override
            public void onSkippedAd() {

                LogUtils.info("ToSdk", TAG, "loadSplashAd onSkippedAd");

                if (KsSplashAdWrap.this.listener != null) {
                    KsSplashAdWrap.this.listener.onAdDismissed(createAdInfo());
                }
            }
        };

        // The fragment is bound to this wrapper's interaction listener, which routes its events to
        // the callback.
        Fragment fragment = splashScreenAd.getFragment(splashScreenAdInteractionListener);

        // Only a FragmentActivity can host the fragment; otherwise nothing is shown and only an
        // error is logged, with no listener callback. The container must have a view id, and
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state.
        if (parent instanceof FragmentActivity) {

            LogUtils.info("ToSdk", TAG, "loadSplashAd replace fragment");
            ((FragmentActivity) parent).getSupportFragmentManager().beginTransaction().replace(adContaner.getId(), fragment).commitAllowingStateLoss();
        } else {

            LogUtils.error("ToSdk", TAG, "loadSplashAd activity is not extend FragmentActivity");
        }
    }
}
