/*
 * Adds to the expiring ad wrapper one abstract render step that delivers its result through a
 * RenderListener.
 */
package com.to.adsdk.ad.render;

import android.content.Context;

import com.to.adsdk.AdConfig;
import com.to.adsdk.ad.cache.CachedAdWrapper;

public abstract class RenderAdWrapper extends CachedAdWrapper {

    public RenderAdWrapper(AdConfig config) {
        super(config);
    }
    abstract public void render(Context activity, RenderListener listener);

}
