/*
 * Cache entry for one splash unit that carries the load's fetch timeout and timeout controller.
 * Each base-class hook that ends the wait either cancels or resolves the controller and then drops
 * it, so this entry triggers at most one of those calls. The ad object has the fetch timeout
 * copied in, and continue__15 clears its impression listener.
 */
package void_.volatile_.protected_.splash;

import android.content.Context;

import ad.model.AdError2;
import ad.model.BaseAdObject;

import app.ads.format.adapter.ad.SplashAd;

public final class SplashCachedAd extends com.anythink.core.common.protected_ {
    int fetchAdTimeout;
    SplashTimeoutController timeoutController;

    protected SplashCachedAd(Context context) {
        super(context);
    }

    private void setTimeoutController(SplashTimeoutController timeoutController) {
        this.timeoutController = timeoutController;
    }

    private void setFetchAdTimeout(int fetchAdTimeout) {
        this.fetchAdTimeout = fetchAdTimeout;
    }

    @Override
    public final void finally__4() {
        this.timeoutController = null;
        super.finally__4();
    }

    /**
     * Called by the loader on fetch timeout. It runs finally__4, which drops the controller
     * without cancelling it, and then volatile__4.
     */
    public final void dismiss() {
        this.finally__4();
        this.volatile__4();
    }

    @Override
    public final void void__9() {
        // Drops the controller without touching its timer or its finished flag.
        this.timeoutController = null;
    }

    @Override
    protected final void continue__15(BaseAdObject adObject, AdError2 adError) {
        super.continue__15(adObject, adError);
        if (adObject instanceof SplashAd) {
            ((SplashAd) adObject).cleanImpressionListener();
        }
    }

    @Override
    public final void continue__23() {
        if (this.timeoutController != null) {
            this.timeoutController.cancel();
        }

        this.timeoutController = null;
    }

    @Override
    public final void continue__24(AdError2 result) {
        if (this.timeoutController != null) {
            this.timeoutController.cancelWithBidResult(result);
        }

        this.timeoutController = null;
    }

    @Override
    public final void continue__25(BaseAdObject adObject) {
        if (adObject instanceof SplashAd) {
            ((SplashAd) adObject).setFetchAdTimeout(this.fetchAdTimeout);
        }

    }
}
