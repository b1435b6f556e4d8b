/*
 * Base for interstitial ad objects: internalShow installs the event listener before calling the
 * subclass's show, so events raised during show already reach it. clearImpressionListener detaches
 * it.
 */
package void_.volatile_.short_.short_.base;

import android.app.Activity;

import ad.model.BaseAdObject;

public abstract class BaseInterstitialAd extends BaseAdObject {
    public InterstitialEventListener impressionListener;

    public abstract void show(Activity activity);

    public void clearImpressionListener() {
        this.impressionListener = null;
    }

    public final void internalShow(Activity activity, InterstitialEventListener interstitialEventListener) {
        this.impressionListener = interstitialEventListener;
        show(activity);
    }
}
