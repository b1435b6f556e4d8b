/*
 * Public entry point for one rewarded video placement: it forwards load, readiness, status and
 * show requests to a CachedInterstitial obtained for the context and placement id, and relays that
 * object's callbacks to the caller's AdListener. Readiness, status and show first check three
 * values from protected_.break__2() and stop when any is missing. Every relayed callback is
 * wrapped in a Runnable handed to continue__16. After a show, the placement may reload itself.
 * Call setListener before load or show, because a callback that runs while listener is null is
 * dropped.
 */
package rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.common.import_;
import com.anythink.core.common.void_.protected_;

import java.lang.ref.WeakReference;
import java.util.Map;

import ad.model.AdError2;
import ad.model.AdErrorFactory;
import ad.model.AdEventTracker;
import ad.model.AdExtras;
import ad.model.AdStatusInfo;
import ads.sdk.core.strategy.AdRepository;
import ad.loading.core.config.AdSource;
import void_.volatile_.finally_.rewarded.CachedInterstitial;

public class RewardedVideoAd {

    final String TAG = RewardedVideoAd.class.getSimpleName();

    Context appContext;
    /**
     * Held weakly so a finished Activity can be collected; getContext falls back to appContext
     * once the reference clears.
     */
    WeakReference<Activity> activityRef;
    String placementId;

    /**
     * Obtained from CachedInterstitial.getInstance using the constructor's context and placement
     * id; all loading and showing go through it.
     */
    CachedInterstitial adapter;

    /**
     * Read inside each relayed Runnable, not when the callback is scheduled, so a listener set
     * late still receives later callbacks.
     */
    AdListener listener;

    /**
     * The context must be non-null because getApplicationContext is called on it; passing an
     * Activity lets loads use it while it stays alive.
     */
    public RewardedVideoAd(Context context, String pid) {
        placementId = pid;
        appContext = context.getApplicationContext();
        if (context instanceof Activity) {
            activityRef = new WeakReference<Activity>((Activity) context);
        }
        adapter = CachedInterstitial.getInstance(context, pid);
    }

    /**
     * Prefers the live Activity, otherwise the application context; for example, if the Activity
     * passed to the constructor has been collected, this returns appContext.
     */
    private Context getContext() {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity != null) {
            return activity;
        }
        return appContext;
    }

    /**
     * True only when the placement has an AdSource, its type is 1 and the adapter is not showing;
     * a null AdSource gives false.
     */
    private boolean shouldAutoReload() {//是否需要自动预加载
        AdSource adSource = AdRepository.getInstance(protected_.break__2().void__4()).getAdSource(placementId);
        return adSource != null && adSource.getType() == 1 && !adapter.isShowing();
    }

    /**
     * 主动加载广告
     */
    public void load() {
        doLoad(getContext(), false);
    }

    /**
     * 主动查询广告是否可用
     */
    public boolean isReady() {
        // If any of the three values is missing, this returns false without asking the adapter and
        // without recording a tracking event.
        if (protected_.break__2().void__4() == null || TextUtils.isEmpty(protected_.break__2().case__2()) || TextUtils.isEmpty(protected_.break__2().native__2())) {
            Log.e(TAG, "SDK init error!");
            return false;
        }
        // Asks the adapter using the application context, then records the result as the string
        // "true" or "false" before returning it.
        boolean ready = adapter.isReady(appContext);
        AdEventTracker.track(placementId, com.anythink.core.common.void_.short__2.short__3.native__2, com.anythink.core.common.void_.short__2.short__3.import__2, String.valueOf(ready), "");
        return ready;
    }

    /**
     * A null context falls back to getContext, giving the same behaviour as load().
     */
    public void load(Context context) {
        Context ctx = context;
        if (ctx == null) {
            ctx = getContext();
        }
        doLoad(ctx, false);
    }

    /**
     * autoReload is false for caller-started loads and true only for the reload started from
     * onAdShow; the tracking event is recorded before the adapter begins loading.
     */
    private void doLoad(Context context, boolean autoReload) {
        AdEventTracker.track(placementId, com.anythink.core.common.void_.short__2.short__3.native__2, com.anythink.core.common.void_.short__2.short__3.extends__2, com.anythink.core.common.void_.short__2.short__3.this__3, "");
        adapter.loadAd(context, autoReload, innerListener);
    }

    /**
     * 上报额外 事件埋点
     */
    public void reportEvent(Map<String, Object> eventMap) {
        import_.continue__5().continue__8(placementId, eventMap);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String scenario) {
        // The scenario is kept only when volatile__4 accepts it; otherwise an empty scenario is
        // used, exactly as in show(Activity).
        String realScenario = com.anythink.core.common.this_.protected_.volatile__4(scenario) ? scenario : "";
        showInternal(activity, realScenario);
    }

    public void show(Activity activity) {
        showInternal(activity, "");
    }


    private void showInternal(Activity activity, String scenario) {
        // Recorded before the init check, so shows that fail that check are tracked as well.
        AdEventTracker.track(placementId, com.anythink.core.common.void_.short__2.short__3.native__2, com.anythink.core.common.void_.short__2.short__3.double__2, com.anythink.core.common.void_.short__2.short__3.this__3, "");

        if (protected_.break__2().void__4() == null || TextUtils.isEmpty(protected_.break__2().case__2()) || TextUtils.isEmpty(protected_.break__2().native__2())) {
            // This failure goes to the listener directly on the calling thread rather than through
            // continue__16, with extras created from null.
            AdError2 adError = AdErrorFactory.create("9999", "", "sdk init error");
            if (listener != null) {
                listener.onAdShowFailed(adError, AdExtras.create(null));
            }
            Log.e(TAG, "SDK init error!");
            return;
        }
        if (activity == null) {
            if (appContext instanceof Activity) {
                activity = (Activity) appContext;
            }
        }
        // A null activity is only logged here; it is still passed to the adapter.
        if (activity == null) {
            Log.e(TAG, "RewardedVideo Show Activity is null.");
        }

        adapter.showAd(activity, scenario, innerListener);

    }

    /**
     * When the init values are missing, this returns a status that is neither loading nor ready
     * and has no top ad; otherwise it returns the adapter's status and records its toString as the
     * tracking value.
     */
    public AdStatusInfo getAdInfo() {
        if (protected_.break__2().void__4() == null || TextUtils.isEmpty(protected_.break__2().case__2()) || TextUtils.isEmpty(protected_.break__2().native__2())) {
            Log.e(TAG, "SDK init error!");
            return new AdStatusInfo(false, false, null);
        }
        AdStatusInfo statusInfo;
        statusInfo = adapter.getStatusInfo(appContext);
        AdEventTracker.track(placementId, com.anythink.core.common.void_.short__2.short__3.native__2, com.anythink.core.common.void_.short__2.short__3.public__2, statusInfo.toString(), "");
        return statusInfo;
    }


    /**
     * Receives the adapter's callbacks for both load and show, and forwards each one through a
     * Runnable passed to continue__16.
     */
    private ExtendedAdListener innerListener = new ExtendedAdListener() {

        @Override
        public void onRewarded(final AdExtras adExtras, final boolean isComplete) {

            protected_.break__2().continue__16(new Runnable() {
                @Override
                public void run() {
                    // Only listeners that also implement ExtendedAdListener receive rewards; a
                    // plain AdListener never sees onRewarded.
                    if (listener != null && listener instanceof ExtendedAdListener) {
                        ((ExtendedAdListener) listener).onRewarded(adExtras, isComplete);
                    }
                }
            });

        }

        @Override
        public void onAdPlayStart(final AdExtras adExtras) {

            protected_.break__2().continue__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdPlayStart(adExtras);
                    }
                }
            });

        }

        @Override
        public void onAdPlayEnd(final AdExtras adExtras) {

            protected_.break__2().continue__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdPlayEnd(adExtras);
                    }
                }
            });

        }

        @Override
        public void onAdShow(final AdExtras adExtras) {
            protected_.break__2().continue__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow(adExtras);
                    }
                }
            });

            // Runs right after the show Runnable is handed off, not after the caller's onAdShow;
            // when allowed, it reloads with autoReload set to true.
            if (shouldAutoReload()) {
                doLoad(getContext(), true);
            }
        }

        @Override
        public void onAdClick(final AdExtras adExtras) {
            protected_.break__2().continue__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClick(adExtras);
                    }
                }
            });

        }

        @Override
        public void onAdLoaded() {
            protected_.break__2().continue__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            });
        }

        @Override
        public void onAdLoadFailed(final AdError2 errorMsg) {
            // The adapter's continue__6 runs before the failure Runnable is handed to
            // continue__16.
            if (adapter != null) {
                adapter.continue__6();
            }
            protected_.break__2().continue__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoadFailed(errorMsg);
                    }
                }
            });

        }

        @Override
        public void onAdClose(final AdExtras adExtras) {

            protected_.break__2().continue__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClose(adExtras);
                    }
                }
            });

        }

        @Override
        public void onAdShowFailed(final AdError2 errorMsg, final AdExtras adExtras) {

            protected_.break__2().continue__16(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowFailed(errorMsg, adExtras);
                    }
                }
            });

        }
    };
}
