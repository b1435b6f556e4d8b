/*
 * Loads one native express ad through TTAdSdk and reports it to an AdLoadCallback. loadAd builds
 * an AdSlot whose express size comes from the request config, starts the load on a new TTAdNative
 * and then signals onAdRequest. The listener wraps the first returned ad in a TtNativeAdWrap for
 * onAdLoaded, or reports onAdError for failures and empty lists.
 */
package com.to.adsdk.protected_.toutiao;

import static com.to.adsdk.loader.BaseAdLoader.ERROR_CODE_AD_EMPTY;
import static com.to.adsdk.loader.BaseAdLoader.MSG_AD_EMPTY;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.nativead.TtNativeAdWrap;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;
import ads.model.AdError2;

import java.util.List;

/**
 * 头条原生模板广告
 */
public class TtNativeExpressAdLoader extends TtBaseAdLoader<TtNativeAdWrap>
{
	private static final String TAG = "ToTTNativeExpressAdLoader";
	
	public TtNativeExpressAdLoader(Context context,
	                               AdConfig adRequest,
	                               AdLoadCallback callback)
	{
		super(context, adRequest, callback);
	}
	
	/**
	 * 加载原生模板广告
	 */
	@Override
	protected void loadAd(@NonNull final AdLoadCallback callback)
	{
		// Unlike the interstitial loaders, the express size is taken from AdConfig getWidth and
		// getHeight rather than from the screen, so each placement controls its own ad size.
		final AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(getAdUnitId())
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setExpressViewAcceptedSize(adRequest.getWidth(), adRequest.getHeight())
				.setImageAcceptedSize(640, 320)
				.build();
		TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
		LogUtils.info("ToSdk", TAG, "开始加载 原生广告", getAdUnitId());
		mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()
		{
			@Override
			public void onError(int code, String message)
			{
				LogUtils.error("ToSdk", TAG, "loadNativeExpressAd onAdError", code, message, getAdUnitId());
				callback.onAdError(new AdError2(3, String.valueOf(code), message), createAdRequest());
			}
			
			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
			{
				// A null or empty list is reported as an error.
				if (ads == null || ads.size() == 0)
				{
					// Returning here keeps ads.get(0) from running on an empty list. A null list
					// and an empty list are both reported as ERROR_CODE_AD_EMPTY with 1 as the
					// first argument.
					callback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_AD_EMPTY), MSG_AD_EMPTY), createAdRequest());
					return;
				}
				LogUtils.info("ToSdk", TAG, "loadNativeExpressAd onNativeAdLoad", getAdUnitId());
				TTNativeExpressAd expressAd = ads.get(0);
				TtNativeAdWrap ad = new TtNativeAdWrap(adRequest, expressAd);
				callback.onAdLoaded(ad, createAdRequest(), false);
			}
		});
		// Called once the load has been handed to the SDK, before any result arrives.
		callback.onAdRequest(createAdRequest());
	}
	
	@Override
	protected void initProvider(Context context, AdConfig adRequest, AdLoadCallback callback)
	{
		// Forwards to AdManager.preloadAd, the same call the feed loader makes here.
		AdManager.getInstance().preloadAd(context, adRequest, callback);
	}
}
