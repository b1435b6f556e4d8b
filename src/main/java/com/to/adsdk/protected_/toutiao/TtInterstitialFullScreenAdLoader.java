/*
 * Loads one full-screen video ad through TTAdSdk for interstitial use and reports it to an
 * AdLoadCallback. loadAd builds a screen-sized AdSlot, starts the load on a new TTAdNative and
 * then signals onAdRequest. The listener wraps the delivered ad in a TtFullScreenWrap for
 * onAdLoaded, or turns a platform error into onAdError with the SDK code as text.
 */
package com.to.adsdk.protected_.toutiao;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.fullscreen.TtFullScreenWrap;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;
import com.to.base.common.ScreenUtils;
import ads.model.AdError2;

/**
 * 插屏全屏视频广告
 */
public class TtInterstitialFullScreenAdLoader extends TtBaseAdLoader<TtFullScreenWrap>
{
	private static final String TAG = "ToTTInterstitialFullScreenAdLoader";
	
	public TtInterstitialFullScreenAdLoader(Context context,
	                                        AdConfig adRequest,
	                                        AdLoadCallback callback)
	{
		super(context, adRequest, callback);
	}
	
	/**
	 * 加载插屏全屏视频
	 * fullScreenVideoAd -> TtFullScreenWrap
	 */
	@Override
	protected void loadAd(@NonNull final AdLoadCallback callback)
	{
		// These slot settings match the interstitial express loader: deep links on, one ad, an
		// express size taken from the screen dimensions through px2dp, and 640 by 320 images.
		AdSlot adSlot = new AdSlot.Builder().setCodeId(getAdUnitId())
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setExpressViewAcceptedSize(ScreenUtils.px2dp(ScreenUtils.screenWidth), ScreenUtils.px2dp(ScreenUtils.screenHeight))
				.setImageAcceptedSize(640, 320)
				.build();
		TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
		ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener()
		{
			@Override
			public void onError(int code, String message)
			{
				LogUtils.error("ToSdk", TAG, "loadAdFromPlatform onAdError", code, message, getAdUnitId());
				callback.onAdError(new AdError2(3, String.valueOf(code), message), createAdRequest());
			}
			
			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd)
			{
				LogUtils.info("ToSdk", TAG, "loadAdFromPlatform onFullScreenVideoAdLoad", getAdUnitId());
				// This listener delivers a single ad object rather than a list, so there is no
				// empty-list branch here.
				TtFullScreenWrap fullScreenAd = new TtFullScreenWrap(adRequest, fullScreenVideoAd);
				callback.onAdLoaded(fullScreenAd, createAdRequest(), false);
			}
			
			@Override
			public void onFullScreenVideoCached()
			{
			
			}
		});
		callback.onAdRequest(createAdRequest());
	}
	
	@Override
	protected void initProvider(Context context, AdConfig adRequest, AdLoadCallback callback)
	{
		AdManager.getInstance().showAd(context, adRequest, callback);
	}
}
