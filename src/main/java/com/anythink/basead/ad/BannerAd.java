/*
 * Builds a banner view for a loaded offer, but only while the inherited readiness check holds.
 * Extras are ignored here, and cleanUp only drops the interaction listener.
 */
package com.anythink.basead.ad;

import android.content.Context;
import android.view.View;

import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.basead.ui.BannerAdView;
import com.anythink.core.common.config.AdRequestInfo;

import java.util.Map;

public final class BannerAd extends BaseAd{
    private final String TAG = BannerAd.class.getSimpleName();
    AdInteractionListener listener;
    public BannerAd(Context context, AdRequestInfo requestInfo, String unitId , boolean debugMode) {
        super(context, requestInfo, unitId, debugMode);
    }

    @Override
    public void setExtras(Map<String, Object> extraMap) {

    }

    public void setListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * 创建Banner图
     */
    public View createBannerView() {
        if(isReady()) {
            // The listener is captured when the view is built, so setListener must come before
            // this call for the view to report interactions.
            return new BannerAdView(context, requestInfo, offer, listener);
        }

        // A null result means the ad was not ready, so callers must check it before adding it to a
        // layout.
        return null;
    }

    @Override
    public void cleanUp() {
        listener = null;
    }

}
