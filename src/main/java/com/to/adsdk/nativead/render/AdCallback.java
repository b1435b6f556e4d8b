package com.to.adsdk.nativead.render;

import android.view.View;

import app.config.AdConfigManager;
import app.config.ListConfig;

/**
 * Base for native render styles. It holds the style id and decides whether the dislike button is
 * visible.
 */
public abstract class AdCallback implements NativeRenderer {
    protected int styleId;

    public AdCallback(int styleId) {
        this.styleId = styleId;
    }

    /**
     * Shows the dislike button unless this style hides it and the native ad
     * config's third flag is off; then it is made invisible.
     */
    public void updateDislikeVisibility() {
        View btnDislike = getDislikeView();

        if (btnDislike == null) {
            return;
        }

        ListConfig config = AdConfigManager.getNativeAdConfig();
        // A missing native ad config counts as the flag being off.
        boolean thirdFlag = config != null ? config.thirdFlag : false;
        if (!shouldHideDislike() || thirdFlag) {
            btnDislike.setVisibility(View.VISIBLE);
        } else {
            btnDislike.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * By default the button is hidden. Subclasses returning false always show it.
     */
    protected boolean shouldHideDislike() {
        return true;
    }
}
