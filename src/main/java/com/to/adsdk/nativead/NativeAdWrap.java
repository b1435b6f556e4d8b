/*
 * Base for native ad wraps built on CachedAdWrapper. Subclasses implement render and the lifecycle
 * calls and pass adType to onRenderSuccess. The attached flag starts false; AnythinkNativeAdWrap
 * and FeedAdWrap set it when a NativeStyleTwoYesNo template is chosen.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import com.to.adsdk.AdConfig;
import com.to.adsdk.ad.cache.CachedAdWrapper;

public abstract class NativeAdWrap extends CachedAdWrapper {
    protected int adType;

    private boolean attached;

    public NativeAdWrap(AdConfig adConfig) {
        super(adConfig);
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public boolean isAttached() {
        return attached;
    }

    public abstract void render(Context context, NativeAdListener adLoaderListener);

    public abstract void destroy();

    public abstract void onResume();

    public abstract void onPause();
}
