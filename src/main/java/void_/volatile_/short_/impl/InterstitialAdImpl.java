/*
 * A per-placement interstitial controller built on short__2, kept in the import_.continue__5()
 * registry by getInstance. showWithListener wraps the context, listener and auto-load flag in an
 * InterstitialShowConfig and hands it to the inherited continue__8. The overridden continue__29,
 * void__8 and continue__30 receive that config back and cast it, turning it into onAdReady, an
 * InterstitialAdWrapper, or onAdShowFailed. showInterstitial instead takes a cached ad and shows
 * it through ShowTask on TaskExecutor.
 */
package void_.volatile_.short_.impl;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.common.import_;
import com.anythink.core.common.instanceof_;
import com.anythink.core.common.protected_;
import com.anythink.core.common.short$case;
import com.anythink.core.common.short__2;
import com.anythink.core.common.logging.TaskExecutor;

import ad.model.AdError2;
import void_.volatile_.short_.short_.base.BaseInterstitialAd;

public class InterstitialAdImpl extends short__2 {

    public static final String sourceName = "continue";

    /**
     * The cast requires the instanceof_ to be the InterstitialShowConfig built by
     * showWithListener; any other subclass throws ClassCastException.
     */
    @Override
    public final void continue__29(final instanceof_ instance) {
        InterstitialShowConfig showConfig = (InterstitialShowConfig) instance;
        void_.volatile_.short_.adapter.AdListener listener = showConfig.listener;
        if (listener != null) {
            listener.onAdReady();
        }
    }

    @Override
    public final protected_ void__8(instanceof_ instance) {
        InterstitialShowConfig showConfig = (InterstitialShowConfig) instance;
        InterstitialAdWrapper adWrapper = new InterstitialAdWrapper(showConfig.context);
        adWrapper.adListener = showConfig.listener;
        adWrapper.continue__18(showConfig.void__4);
        return adWrapper;
    }

    @Override
    public final void continue__30(final instanceof_ instance, final AdError2 adError2) {
        void_.volatile_.short_.adapter.AdListener adapterAdListener = ((InterstitialShowConfig) instance).listener;
        if (adapterAdListener != null) {
            adapterAdListener.onAdShowFailed(adError2);
        }
    }

    private static void noopOne() {

    }

    private static void notifyReadyListener(InterstitialShowConfig interstitialShowConfig) {
        void_.volatile_.short_.adapter.AdListener listener = interstitialShowConfig.listener;
        if (listener != null) {
            listener.onAdReady();
        }
    }

    private static void noopTwo() {

    }

    private static protected_ createAdWrapper(InterstitialShowConfig interstitialShowConfig) {
        InterstitialAdWrapper interstitialAdWrapper = new InterstitialAdWrapper(
                interstitialShowConfig.context);
        interstitialAdWrapper.adListener = interstitialShowConfig.listener;
        interstitialAdWrapper.continue__18(interstitialShowConfig.void__4);
        return interstitialAdWrapper;
    }

    private static void noopThree() {

    }

    private static void notifyError(InterstitialShowConfig interstitialShowConfig,
            AdError2 adError) {
        void_.volatile_.short_.adapter.AdListener listener = interstitialShowConfig.listener;
        if (listener != null) {
            listener.onAdShowFailed(adError);
        }
    }

    private InterstitialAdImpl(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Looks up the registry by placement id; an absent entry, or one of another short__2 type, is
     * replaced with a new InterstitialAdImpl. Example: two adapters for placement "p1" get the
     * same instance, and only the first call's context reaches the constructor.
     */
    public static InterstitialAdImpl getInstance(Context context, String placementId) {
        short__2 existing = import_.continue__5().continue__6(placementId);
        if (existing == null || !(existing instanceof InterstitialAdImpl)) {
            existing = new InterstitialAdImpl(context, placementId);
            import_.continue__5().continue__7(placementId, existing);
        }
        return (InterstitialAdImpl) existing;
    }

    /**
     * Being synchronized, the lookup, the continue__24 and final__4 calls and the counter
     * increment run as one step per instance.
     */
    public final synchronized void showInterstitial(Activity activity, String scenario,
            void_.volatile_.short_.adapter.AdListener adapterAdListener) {
        final short$case cached = continue__26(activity, true);
        // When continue__26 returns null, or the cached object is not a BaseInterstitialAd,
        // nothing happens and the listener is never called.
        if (cached != null) {
            if (cached.protected__3() instanceof BaseInterstitialAd) {
                continue__24(cached);
                final__4();
                // Adds one to the cached entry's count before the show task is queued; for
                // example, a short__4() of 2 becomes 3.
                cached.continue__9(cached.short__4() + 1);
                // The show work leaves the caller's thread; ShowTask later re-posts the actual
                // show call through continue__16.
                TaskExecutor.getInstance()
                        .execute(new ShowTask(this, cached, activity, scenario, adapterAdListener));
            }
        }
    }

    public final void showWithListener(Context context, boolean isAutoLoadNext,
            void_.volatile_.short_.adapter.AdListener adapterAdListener) {
        final InterstitialShowConfig interstitialShowConfig = new InterstitialShowConfig();
        interstitialShowConfig.context = context;
        interstitialShowConfig.listener = adapterAdListener;
        interstitialShowConfig.void__4 = isAutoLoadNext;
        // Passes the impl's own void__4 and volatile__4 along with the literal "3"; the config
        // comes back to the overrides above.
        super.continue__8(this.void__4, "3", this.volatile__4, interstitialShowConfig);
    }
}
