/*
 * Shared base for the TTAdSdk loaders: it writes this group's region value into the report builder
 * and builds the trace record passed to every request, load and error callback. Unlike the KsAdSDK
 * base, it has no position-id parsing, because AdSlot takes the ad unit id string directly.
 */
package com.to.adsdk.protected_.toutiao;

import android.content.Context;

import com.to.adsdk.AdConfig;
import com.to.adsdk.ad.cache.CachedAdWrapper;
import com.to.adsdk.loader.TtAdLoader;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.adsdk.protected_.listener.BaseAdLoader;
import com.to.tosdk.SdkConfig2;
import ads.model.AdTraceInfo;

public abstract class TtBaseAdLoader<T extends CachedAdWrapper> extends BaseAdLoader<T>
{
	public TtBaseAdLoader(Context context,
	                      AdConfig adRequest,
	                      AdLoadCallback callback)
	{
		super(context, adRequest, callback);
	}
	
	@Override
	protected void fillReport(SdkConfig2.Builder builder)
	{
		builder.setRegion("15");
	}
	
	protected AdTraceInfo createAdRequest()
	{
		return TtAdLoader.getInstance().buildReport(getAdSource(), getAdUnitId(), getAdSlotId());
	}
}
