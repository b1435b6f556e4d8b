/*
 * Loads one rewarded video ad through TTAdSdk and reports it to an AdLoadCallback. loadAd builds
 * an AdSlot with the screen size, a user id and an orientation, starts the load on a new
 * TTAdNative and then signals onAdRequest. The listener wraps the delivered ad in a
 * TouTiaoRewardAd for onAdLoaded, or reports onAdError with the SDK code as text.
 */
package com.to.adsdk.protected_.toutiao;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.ad.reward.TouTiaoRewardAd;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import ads.model.AdError2;

/**
 * 头条激励视频
 */
public class TtRewardVideoAdLoader extends TtBaseAdLoader<TouTiaoRewardAd>
{
	private static final String TAG = "ToTTRewardVideoAdLoader";
	
	public TtRewardVideoAdLoader(Context context,
	                             AdConfig adRequest,
	                             AdLoadCallback callback)
	{
		super(context, adRequest, callback);
	}
	
	/**
	 * 加载平台广告
	 * rewardVideoAd -> TouTiaoRewardAd
	 */
	@Override
	protected void loadAd(@NonNull final AdLoadCallback callback)
	{
		// Unlike the other TTAdSdk slots, this one sets no ad count or image size. It adds the id
		// from MachineUtils.getUserId and passes 1 to setOrientation.
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(getAdUnitId())
				.setSupportDeepLink(true)
				.setExpressViewAcceptedSize(ScreenUtils.px2dp(ScreenUtils.screenWidth), ScreenUtils.px2dp(ScreenUtils.screenHeight))
				.setUserID(MachineUtils.getUserId(context)).setOrientation(1)
				.build();
		TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
		ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener()
		{
			@Override
			public void onError(int code, String message)
			{
				LogUtils.error("ToSdk", TAG, "loadAdFromPlatform onAdError", code, message, getAdUnitId());
				callback.onAdError(new AdError2(3, String.valueOf(code), message), createAdRequest());
			}
			
			@Override
			public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd)
			{
				LogUtils.info("ToSdk", TAG, "loadAdFromPlatform onRewardVideoAdLoad", getAdUnitId());
				// The delivered ad is wrapped directly with no list handling, and its argument
				// order is ad first, then config.
				TouTiaoRewardAd rewardAd = new TouTiaoRewardAd(ttRewardVideoAd, adRequest);
				callback.onAdLoaded(rewardAd, createAdRequest(), false);
			}
			
			@Override
			public void onRewardVideoCached()
			{
			
			}
		});
		// Reported after the asynchronous load has started, so each attempt counts as one request
		// whatever the outcome.
		callback.onAdRequest(createAdRequest());
	}
	
	@Override
	protected void initProvider(Context context, AdConfig adRequest, AdLoadCallback callback)
	{
		// Forwards to AdManager.loadAd, as the KsAdSDK reward loader does.
		AdManager.getInstance().loadAd(context, adRequest, callback);
	}
}
