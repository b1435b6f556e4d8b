/*
 * Shared base for the platform loaders: fillReport adds region 8 to every report they send, and
 * buildLoadParams builds the trace info passed to callbacks from the request's source, unit id and
 * slot id.
 */
package com.to.adsdk.protected_.loader;

import android.content.Context;

import ads.model.AdTraceInfo;

import com.to.adsdk.AdConfig;
import com.to.adsdk.ad.cache.CachedAdWrapper;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.adsdk.protected_.listener.BaseAdLoader;
import com.to.tosdk.SdkConfig2;

public abstract class ProviderAdLoader<T extends CachedAdWrapper> extends BaseAdLoader<T> {

    public ProviderAdLoader(Context context, AdConfig adRequest, AdLoadCallback callback) {
        super(context, adRequest, callback);
    }

    @Override
    protected void fillReport(SdkConfig2.Builder builder) {
        builder.setRegion("8");
    }

    protected AdTraceInfo buildLoadParams() {
        return GdtAdLoader.getInstance().createError(getAdSource(), getAdUnitId(), getAdSlotId());
    }
}
