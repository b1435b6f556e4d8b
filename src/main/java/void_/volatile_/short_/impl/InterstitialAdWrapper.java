/*
 * Holds the caller's listener for one show request and reports at most one of onAdReady or
 * onAdShowFailed, because it clears the listener after the first report.
 */
package void_.volatile_.short_.impl;

import android.content.Context;

import com.anythink.core.common.protected_;

import ad.model.AdError2;
import ad.model.BaseAdObject;

public final class InterstitialAdWrapper extends protected_ {
    void_.volatile_.short_.adapter.AdListener adListener;

    protected InterstitialAdWrapper(Context context) {
        super(context);
    }

    private void setListener(void_.volatile_.short_.adapter.AdListener listener) {
        this.adListener = listener;
    }


    /**
     * Drops the listener, so later reports reach no one.
     */
    @Override
    public final void void__9() {
        this.adListener = null;
    }

    @Override
    public final void continue__23() {
        // When the inherited interface__2 flag is set, neither callback fires and the listener is
        // kept.
        if (!this.interface__2) {
            void_.volatile_.short_.adapter.AdListener adapterAdListener = this.adListener;
            if (adapterAdListener != null) {
                adapterAdListener.onAdReady();
            }
            this.adListener = null;
        }
    }

    @Override
    public final void continue__24(AdError2 adError) {
        if (!this.interface__2) {
            void_.volatile_.short_.adapter.AdListener adapterAdListener = this.adListener;
            if (adapterAdListener != null) {
                adapterAdListener.onAdShowFailed(adError);
            }
            this.adListener = null;
        }
    }


    /**
     * Does nothing with the ad object it receives.
     */
    @Override
    public final void continue__25(BaseAdObject baseAdObject) {
    }
}
