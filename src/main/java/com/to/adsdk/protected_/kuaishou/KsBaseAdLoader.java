/*
 * Supplies what the KsAdSDK-based loaders share: the region value written into the report builder,
 * a numeric position id parsed from the ad unit id, and the trace record that each subclass passes
 * to its request, load and error callbacks.
 */
package com.to.adsdk.protected_.kuaishou;

import android.content.Context;

import com.to.adsdk.AdConfig;
import com.to.adsdk.ad.cache.CachedAdWrapper;
import com.to.adsdk.loader.KsAdLoader;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.adsdk.protected_.listener.BaseAdLoader;
import com.to.tosdk.SdkConfig2;
import ads.model.AdTraceInfo;

public abstract class KsBaseAdLoader<T extends CachedAdWrapper> extends BaseAdLoader<T>
{
	public KsBaseAdLoader(Context context,
	                      AdConfig adRequest,
	                      AdLoadCallback callback)
	{
		super(context, adRequest, callback);
	}
	
	@Override
	protected void fillReport(SdkConfig2.Builder builder)
	{
		builder.setRegion("28");
	}
	
	/**
	 * KsScene.Builder takes a long id, so the string ad unit id is converted through the shared
	 * KsAdLoader singleton before a scene can be built.
	 */
	protected long getPositionId()
	{
		return KsAdLoader.getInstance().parseAdCodeId(getAdUnitId());
	}
	
	protected AdTraceInfo createAdRequest()
	{
		return KsAdLoader.getInstance().createError(getAdSource(), getAdUnitId(), getAdSlotId());
	}
}
