package void_.volatile_.finally_.short_.interstitial;

import android.app.Activity;

import ad.model.BaseAdObject;

/**
 * Base for interstitial ads: internalShow stores the listener and only then calls the subclass's
 * show, so events raised during show can reach the listener; clearImpressionListener drops the
 * listener.
 */
public abstract class BaseInterstitial extends BaseAdObject {

    public InterstitialListener listener;

    public abstract void show(Activity activity);

    public void clearImpressionListener() {
        listener = null;
    }

    public final void internalShow(Activity activity, InterstitialListener listener) {
        this.listener = listener;
        this.show(activity);
    }

}
