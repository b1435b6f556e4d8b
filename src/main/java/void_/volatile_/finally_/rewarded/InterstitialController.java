/*
 * Forwards one load outcome to the listener it was given: continue__23 reports success,
 * continue__24 reports failure, and each then drops the listener, so any later result reaches no
 * one. void__9 also drops the listener. While interface__2 is true, both result methods return at
 * once and keep the listener.
 */
package void_.volatile_.finally_.rewarded;

import android.content.Context;

import com.anythink.core.common.protected_;

import ad.model.AdError2;
import ad.model.BaseAdObject;
import rewardvideo.api.AdListener;

public final class InterstitialController extends protected_ {

    AdListener callback;

    protected InterstitialController(Context context) {
        super(context);
    }

    private void setCallback(AdListener callback) {
        this.callback = callback;
    }

    @Override
    public final void void__9() {
        callback = null;
    }

    @Override
    public final void continue__25(BaseAdObject adObject) {
    }

    @Override
    public final void continue__23() {
        if (interface__2) {
            return;
        }
        if (callback != null) {
            callback.onAdLoaded();
        }
        callback = null;
    }

    @Override
    public final void continue__24(AdError2 adError) {
        if (interface__2) {
            return;
        }
        if (callback != null) {
            callback.onAdLoadFailed(adError);
        }
        callback = null;
    }
}
