/*
 * Loads one rewarded video ad through the KsAdSDK load manager and reports the outcome to an
 * AdLoadCallback. loadAd builds a KsScene from the position id parsed in the base class and starts
 * the asynchronous load. It then signals onAdRequest, and the listener later calls onAdLoaded with
 * a KuaishouRewardAd or onAdError.
 */
package com.to.adsdk.protected_.kuaishou;

import static com.to.adsdk.loader.BaseAdLoader.ERROR_CODE_AD_EMPTY;
import static com.to.adsdk.loader.BaseAdLoader.MSG_AD_EMPTY;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.ad.reward.KuaishouRewardAd;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;
import ads.model.AdError2;

import java.util.List;

/**
 * 快手激励视频
 */
public class KsRewardVideoAdLoader extends KsBaseAdLoader<KuaishouRewardAd>
{
	private static final String TAG = "ToKSRewardVideoAdLoader";
	
	public KsRewardVideoAdLoader(Context context,
	                             AdConfig adRequest,
	                             AdLoadCallback callback)
	{
		super(context, adRequest, callback);
	}
	
	/**
	 * 加载快手激励视频
	 */
	@Override
	protected void loadAd(@NonNull AdLoadCallback callback)
	{
		KsScene scene = new KsScene.Builder(getPositionId())
				.build();
		
		KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener()
		{
			@Override
			public void onError(int code, String errorMsg)
			{
				LogUtils.debug("ToSdk", TAG, "loadRewardVideoAd", "onError", code, errorMsg, getAdUnitId());
				// The SDK error code is carried as text with 3 as the first argument, so code -1
				// becomes "-1". The empty-list case uses 1 with ERROR_CODE_AD_EMPTY.
				callback.onAdError(new AdError2(3, String.valueOf(code), errorMsg), createAdRequest());
			}
			
			@Override
			public void onRequestResult(int i)
			{
			
			}
			
			@Override
			public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list)
			{
				// A null or empty list is reported as an error. Ads after the first are dropped.
				if (list != null && list.size() > 0)
				{
					KsRewardVideoAd rewardVideoAd = list.get(0);
					// The wrapper takes the SDK ad together with the original AdConfig, so later
					// display code can still reach the request settings.
					KuaishouRewardAd rewardAd = new KuaishouRewardAd(rewardVideoAd, adRequest);
					callback.onAdLoaded(rewardAd, createAdRequest(), false);
				}
				else
				{
					callback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_AD_EMPTY), MSG_AD_EMPTY), createAdRequest());
				}
			}
		});
		// Called right after the load is issued, before any listener result, so every attempt is
		// reported once as a request.
		callback.onAdRequest(createAdRequest());
	}
	
	@Override
	protected void initProvider(Context context, AdConfig adRequest, AdLoadCallback callback)
	{
		// Forwards to AdManager.loadAd, the same call the TTAdSdk reward loader makes here.
		AdManager.getInstance().loadAd(context, adRequest, callback);
	}
}
