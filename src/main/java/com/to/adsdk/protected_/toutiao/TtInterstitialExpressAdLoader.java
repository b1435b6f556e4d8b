/*
 * Loads one interstitial express ad through TTAdSdk and reports it to an AdLoadCallback. loadAd
 * builds an AdSlot sized to the screen and asks a new TTAdNative for an interaction express ad. It
 * then signals onAdRequest. The listener wraps the first returned ad in a TtNativeExpressWrap for
 * onAdLoaded, or reports onAdError for platform failures and empty results.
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
import com.to.adsdk.fullscreen.TtNativeExpressWrap;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;
import com.to.base.common.ScreenUtils;
import ads.model.AdError2;

import java.util.List;

/**
 * 插屏广告
 */
public class TtInterstitialExpressAdLoader extends TtBaseAdLoader<TtNativeExpressWrap>
{
	private static final String TAG = "ToTTInterstitialExpressAdLoader";
	
	public TtInterstitialExpressAdLoader(Context context,
	                                     AdConfig adRequest,
	                                     AdLoadCallback<TtNativeExpressWrap> callback)
	{
		super(context, adRequest, callback);
	}
	
	/**
	 * 加载插屏模板广告
	 */
	@Override
	protected void loadAd(@NonNull final AdLoadCallback callback)
	{
		// The slot allows deep links, asks for a single ad, sets the express view to the screen
		// width and height passed through ScreenUtils.px2dp, and accepts 640 by 320 images.
		AdSlot adSlot = new AdSlot.Builder().setCodeId(getAdUnitId())
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setExpressViewAcceptedSize(ScreenUtils.px2dp(ScreenUtils.screenWidth), ScreenUtils.px2dp(ScreenUtils.screenHeight))
				.setImageAcceptedSize(640, 320)
				.build();
		TTAdSdk.getAdManager().createAdNative(context).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()
		{
			@Override
			public void onError(int code, String message)
			{
				LogUtils.error("ToSdk", TAG, "loadInteractionExpressAd onAdError", code, message, getAdUnitId());
				callback.onAdError(new AdError2(3, String.valueOf(code), message), createAdRequest());
			}
			
			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
			{
				// A null or empty list is reported as an error.
				if (ads == null || ads.size() == 0)
				{
					// The early return keeps ads.get(0) from running on an empty list. An empty
					// result is reported with 1 and ERROR_CODE_AD_EMPTY, unlike platform errors,
					// which use 3.
					callback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_AD_EMPTY), MSG_AD_EMPTY), createAdRequest());
					return;
				}
				LogUtils.info("ToSdk", TAG, "loadInteractionExpressAd onNativeExpressAdLoad", getAdUnitId());
				TTNativeExpressAd expressAd = ads.get(0);
				// Only the first ad is wrapped. Note the argument order here: the config comes
				// first and the ad second.
				TtNativeExpressWrap ad = new TtNativeExpressWrap(adRequest, expressAd);
				callback.onAdLoaded(ad, createAdRequest(), false);
			}
		});
		// Reported after the asynchronous load has been started, so it fires for every attempt
		// regardless of the outcome.
		callback.onAdRequest(createAdRequest());
	}
	
	@Override
	protected void initProvider(Context context, AdConfig adRequest, AdLoadCallback callback)
	{
		AdManager.getInstance().showAd(context, adRequest, callback);
	}
}
