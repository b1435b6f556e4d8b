/*
 * Loads one full-screen video ad through the KsAdSDK load manager and reports the outcome to an
 * AdLoadCallback. loadAd builds a KsScene from the parsed position id, starts the asynchronous
 * load and then signals onAdRequest. The listener later calls either onAdLoaded with a
 * KsInterstitialWrap or onAdError. Each callback gets a freshly built trace record from
 * createAdRequest.
 */
package com.to.adsdk.protected_.kuaishou;

import static com.to.adsdk.loader.BaseAdLoader.ERROR_CODE_AD_EMPTY;
import static com.to.adsdk.loader.BaseAdLoader.MSG_AD_EMPTY;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.fullscreen.KsInterstitialWrap;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;
import ads.model.AdError2;

import java.util.List;

/**
 * 快手全屏视频广告
 */
public class KsInterstitialAdLoader extends KsBaseAdLoader<KsInterstitialWrap>
{
	private static final String TAG = "ToKSInterstitialAdLoader";
	
	public KsInterstitialAdLoader(Context context,
	                              AdConfig adRequest,
	                              AdLoadCallback callback)
	{
		super(context, adRequest, callback);
	}
	
	/**
	 * 加载快手全屏视频广告
	 */
	@Override
	protected void loadAd(@NonNull AdLoadCallback callback)
	{
		KsScene scene = new KsScene.Builder(getPositionId())
				.build();
		
		KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener()
		{
			@Override
			public void onError(int i, String s)
			{
				LogUtils.debug("ToSdk", TAG, "loadInterstitialAd", "onError", i, s, getAdUnitId());
				// Platform failures pass 3 as the first AdError2 argument and the SDK's numeric
				// code as text, so a code of 40003 becomes "40003". Empty results below pass 1
				// instead, which keeps the two cases apart.
				callback.onAdError(new AdError2(3, String.valueOf(i), s), createAdRequest());
			}
			
			@Override
			public void onRequestResult(int i)
			{
			
			}
			
			@Override
			public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list)
			{
				LogUtils.debug("ToSdk", TAG, "loadInterstitialAd", "onFullScreenVideoAdLoad");
				// A null or empty list is reported through onAdError. Only the first
				// ad is wrapped and the rest are dropped.
				if (list != null && list.size() > 0)
				{
					KsFullScreenVideoAd fullscreenVideoAd = list.get(0);
					KsInterstitialWrap fullAd = new KsInterstitialWrap(fullscreenVideoAd, adRequest);
					callback.onAdLoaded(fullAd, createAdRequest(), false);
				}
				else
				{
					callback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_AD_EMPTY), MSG_AD_EMPTY), createAdRequest());
				}
			}
		});
		// This runs as soon as the load has been started, not when it finishes, so the request is
		// reported whether the load later succeeds or fails.
		callback.onAdRequest(createAdRequest());
	}
	
	@Override
	protected void initProvider(Context context, AdConfig adRequest, AdLoadCallback callback)
	{
		// Hands the context, config and callback to AdManager.showAd, whereas the reward loaders
		// call AdManager.loadAd here.
		AdManager.getInstance().showAd(context, adRequest, callback);
	}
}
