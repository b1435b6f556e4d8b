/*
 * Public entry point for showing an interstitial for one placement id. There are two show paths:
 * show and show(Context) go through doShow into InterstitialAdImpl.showWithListener, while
 * showWithScenario and showActivity go through doShowWithScenario into showInterstitial. Both
 * paths give the impl the same callbackDispatcher, which re-posts each event through
 * protected_.break__2().continue__16 and reads the listener field only when that runnable runs. A
 * dismissal can start another doShow with isAutoLoadNext set, when canShow allows it. The SDK
 * readiness guard runs in init, doShowWithScenario and getRequestInfo, but not in doShow.
 */
package void_.volatile_.short_.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.common.import_;
import com.anythink.core.common.short__2;
import com.anythink.core.common.void_.protected_;

import java.lang.ref.WeakReference;
import java.util.Map;

import ad.model.AdError2;
import ad.model.AdEventTracker;
import ad.model.AdExtras;
import ad.model.AdStatusInfo;
import ads.sdk.core.strategy.AdRepository;
import ad.loading.core.config.AdSource;
import void_.volatile_.short_.impl.InterstitialAdImpl;

public class InterstitialAdapter {

    /**
     * Tag for each Log.e call in this class; it is assigned in the static initializer.
     */
    public static final String logTag;

    /**
     * Shared per placement id: getInstance returns the registered InterstitialAdImpl, so adapters
     * for the same placement drive one impl.
     */
    InterstitialAdImpl nativeAdapter;
    /**
     * Each dispatcher runnable reads this at delivery time, so a listener that is changed or
     * cleared after an event is queued decides who receives it; if it is null, the event is
     * dropped.
     */
    public AdListener listener;
    public Context appContext;
    public String placementId;
    /**
     * Held weakly so the adapter does not keep a finished activity alive; it stays null when the
     * constructor got a non-Activity context.
     */
    WeakReference<Activity> activityRef;
    // Forwards every callback to the current listener on the main thread
    private AdShowListener callbackDispatcher = new AdShowListener() {
        @Override
        public final void onAdShownWithResult(AdExtras extras, boolean success) {
            protected_.break__2().continue__16(new Runnable() {
                @Override
                public final void run() {
                    AdListener listener = InterstitialAdapter.this.listener;
                    if (listener != null && listener instanceof AdShowListener) {
                        ((AdShowListener) listener).onAdShownWithResult(extras, success);
                    }
                }
            });
        }

        @Override
        public final void onAdReady() {
            protected_.break__2().continue__16(new Runnable() {
                @Override
                public final void run() {
                    AdListener listener = InterstitialAdapter.this.listener;
                    if (listener != null) {
                        listener.onAdReady();
                    }
                }
            });
        }

        @Override
        public final void onAdShown(AdExtras extras) {
            protected_.break__2().continue__16(new Runnable() {
                @Override
                public final void run() {
                    AdListener listener = InterstitialAdapter.this.listener;
                    if (listener != null) {
                        listener.onAdShown(extras);
                    }
                }
            });
        }

        @Override
        public final void onAdClicked(AdExtras extras) {
            protected_.break__2().continue__16(new Runnable() {
                @Override
                public final void run() {
                    AdListener listener = InterstitialAdapter.this.listener;
                    if (listener != null) {
                        listener.onAdClicked(extras);
                    }
                }
            });
        }

        @Override
        public final void onAdDismissed(AdExtras extras) {
            protected_.break__2().continue__16(new Runnable() {
                @Override
                public final void run() {
                    AdListener listener = InterstitialAdapter.this.listener;
                    if (listener != null) {
                        listener.onAdDismissed(extras);
                    }
                }
            });
            // This call is not queued through continue__16. It runs on the calling thread right
            // after the dismissal is queued, with isAutoLoadNext set to true.
            if (InterstitialAdapter.this.canShow()) {
                InterstitialAdapter.this.doShow(InterstitialAdapter.this.resolveContext(), true);
            }
        }

        @Override
        public final void onAdError(AdError2 adError2) {
            protected_.break__2().continue__16(new Runnable() {
                @Override
                public final void run() {
                    AdListener listener = InterstitialAdapter.this.listener;
                    if (listener != null) {
                        listener.onAdError(adError2);
                    }
                }
            });
        }

        @Override
        public final void onAdShowFailed(AdError2 adError2) {
            // The impl's continue__6 runs synchronously before the failure is queued for the
            // listener, so it happens even when no listener is set.
            short__2 nativeAdapter = InterstitialAdapter.this.nativeAdapter;
            if (nativeAdapter != null) {
                nativeAdapter.continue__6();
            }
            protected_.break__2().continue__16(new Runnable() {
                @Override
                public final void run() {
                    AdListener listener = InterstitialAdapter.this.listener;
                    if (listener != null) {
                        listener.onAdShowFailed(adError2);
                    }
                }
            });
        }

        @Override
        public final void onAdVideoEnd(AdExtras extras) {
            protected_.break__2().continue__16(new Runnable() {
                @Override
                public final void run() {
                    AdListener listener = InterstitialAdapter.this.listener;
                    if (listener != null) {
                        listener.onAdVideoEnd(extras);
                    }
                }
            });
        }

        @Override
        public final void onAdImpression(AdExtras extras) {
            protected_.break__2().continue__16(new Runnable() {
                @Override
                public final void run() {
                    AdListener listener = InterstitialAdapter.this.listener;
                    if (listener != null) {
                        listener.onAdImpression(extras);
                    }
                }
            });
        }
    };

    static {
        logTag = "continue";
    }

    /**
     * Needs a non-null context, because getApplicationContext is called on it. Only an Activity
     * context is also kept, and then weakly, for resolveContext. The impl is looked up or created
     * here, so the adapter is bound to its placement from the start.
     */
    public InterstitialAdapter(Context context, String placementId) {
        this.appContext = context.getApplicationContext();
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<>((Activity) context);
        }
        this.placementId = placementId;
        this.nativeAdapter = InterstitialAdImpl.getInstance(context, placementId);
    }

    // Prefers the still-alive activity, falls back to the application context
    private Context resolveContext() {
        WeakReference<Activity> weakReference = this.activityRef;
        Activity activity;
        if (weakReference != null) {
            activity = weakReference.get();
        } else {
            activity = null;
        }
        // An activity that has been collected also yields null here and falls through to
        // appContext.
        if (activity != null) {
            return activity;
        }
        return this.appContext;
    }

    // True when the placement setting asks for a new request after the ad is dismissed
    private boolean canShow() {
        // A placement with no AdSource gives false. Example: getAutoLoad() of 1 with the impl's
        // volatile__4() false gives true; an autoLoad of 0, or volatile__4() true, gives false.
        AdSource adSource = AdRepository.getInstance(protected_.break__2().void__4())
                .getAdSource(this.placementId);
        return adSource != null && adSource.getAutoLoad() == 1 && !this.nativeAdapter.volatile__4();
    }

    public void show() {
        // Uses the live activity if there is one, otherwise the application context.
        // isAutoLoadNext is false here, unlike the call made from onAdDismissed.
        doShow(resolveContext(), false);
    }

    public boolean init() {
        // All three SDK values must be present: void__4() non-null, and case__2() and native__2()
        // non-empty. Otherwise it logs and returns false without touching the impl.
        if (protected_.break__2().void__4() == null || TextUtils.isEmpty(protected_.break__2().case__2())
                || TextUtils.isEmpty(protected_.break__2().native__2())) {
            Log.e(logTag, "SDK init error!");
            return false;
        }
        // The impl's answer is tracked as a string and also returned, so the tracked value matches
        // the result.
        boolean ready = this.nativeAdapter.continue__25(this.appContext);
        AdEventTracker.track(this.placementId, com.anythink.core.common.void_.short__2.short__3.case__2,
                com.anythink.core.common.void_.short__2.short__3.import__2, String.valueOf(ready), "");
        return ready;
    }

    public void reportExtras(Map<String, Object> map) {
        // Passes the map, with the placement id, to import_.continue__5().continue__8; the map is
        // not examined here.
        import_.continue__5().continue__8(this.placementId, map);
    }

    public void show(Context context) {
        // A null context falls back to resolveContext, the same as show().
        doShow(context == null ? resolveContext() : context, false);
    }

    private void doShow(Context context, boolean isAutoLoadNext) {
        // Tracks the show request before delegating, with no SDK readiness check; results come
        // back only through callbackDispatcher.
        AdEventTracker.track(this.placementId, com.anythink.core.common.void_.short__2.short__3.case__2,
                com.anythink.core.common.void_.short__2.short__3.extends__2,
                com.anythink.core.common.void_.short__2.short__3.this__3, "");
        this.nativeAdapter.showWithListener(context, isAutoLoadNext, this.callbackDispatcher);
    }

    public void setListener(AdListener adListener) {
        // Dispatcher runnables read the field when they run, so the new value also applies to
        // events that are queued but not yet delivered.
        this.listener = adListener;
    }

    private void doShowWithScenario(Activity activity, String scenario) {
        // Tracked with double__2 instead of the extends__2 used by doShow, so the two paths are
        // reported separately. Tracking happens before the readiness guard, so attempts that are
        // then refused are tracked too.
        AdEventTracker.track(this.placementId, com.anythink.core.common.void_.short__2.short__3.case__2,
                com.anythink.core.common.void_.short__2.short__3.double__2,
                com.anythink.core.common.void_.short__2.short__3.this__3, "");
        if (protected_.break__2().void__4() == null || TextUtils.isEmpty(protected_.break__2().case__2())
                || TextUtils.isEmpty(protected_.break__2().native__2())) {
            Log.e(logTag, "Show error: SDK init error!");
            return;
        }
        // A null activity falls back to appContext only if appContext is an Activity.
        if (activity == null) {
            Context context = this.appContext;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }
        // This only logs. The show still goes ahead with a null activity, and ShowTask then skips
        // refreshActivityContext.
        if (activity == null) {
            Log.e(logTag, "Interstitial Show Activity is null.");
        }
        // showInterstitial sends nothing to the dispatcher when no suitable cached ad exists.
        this.nativeAdapter.showInterstitial(activity, scenario, this.callbackDispatcher);
    }

    public AdStatusInfo getRequestInfo() {
        // When the SDK values are missing, a new AdStatusInfo(false, false, null) is returned
        // instead of asking the impl.
        if (protected_.break__2().void__4() == null || TextUtils.isEmpty(protected_.break__2().case__2())
                || TextUtils.isEmpty(protected_.break__2().native__2())) {
            Log.e(logTag, "SDK init error!");
            return new AdStatusInfo(false, false, null);
        }
        // The impl must return a non-null AdStatusInfo, because its toString() is tracked on the
        // next step.
        AdStatusInfo statusInfo = this.nativeAdapter.void__7(this.appContext);
        AdEventTracker.track(this.placementId, com.anythink.core.common.void_.short__2.short__3.case__2,
                com.anythink.core.common.void_.short__2.short__3.public__2, statusInfo.toString(), "");
        return statusInfo;
    }

    public void showWithScenario(Activity activity, String scenario) {
        // The scenario goes to this_.protected_.volatile__4 first and then into the show. There,
        // ShowTask stores it on the tracking info and ShowTaskRunnable sets it on the ad.
        com.anythink.core.common.this_.protected_.volatile__4(scenario);
        doShowWithScenario(activity, scenario);
    }

    public void showActivity(Activity activity) {
        // Takes the same path as showWithScenario, with an empty scenario string.
        doShowWithScenario(activity, "");
    }
}
