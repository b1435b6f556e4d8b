/*
 * Loads one feed ad through TTAdSdk and reports it to an AdLoadCallback. loadAd builds an AdSlot,
 * asks a new TTAdNative for feed ads and then signals onAdRequest. The listener wraps the first ad
 * in a FeedAdWrap for onAdLoaded, or reports onAdError when the SDK fails or returns a null or
 * empty list.
 */
package com.to.adsdk.protected_.toutiao;

import static com.to.adsdk.loader.BaseAdLoader.ERROR_CODE_AD_EMPTY;
import static com.to.adsdk.loader.BaseAdLoader.MSG_AD_EMPTY;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.nativead.FeedAdWrap;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;
import ads.model.AdError2;

import java.util.List;

/**
 * 头条信息流广告
 */
public class TtNativeFeedAdLoader extends TtBaseAdLoader<FeedAdWrap>
{
	private static final String TAG = "ToTTNativeFeedAdLoader";
	
	public TtNativeFeedAdLoader(Context context,
	                            AdConfig adRequest,
	                            AdLoadCallback callback)
	{
		super(context, adRequest, callback);
	}
	
	/**
	 * 加载信息流广告
	 */
	@Override
	protected void loadAd(@NonNull final AdLoadCallback callback)
	{
		// No express view size is set for feed ads; only one ad, deep-link support and a 640 by
		// 320 image size are requested.
		final AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(getAdUnitId())
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setImageAcceptedSize(640, 320)
				.build();
		TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(adSlot, new TTAdNative.FeedAdListener()
		{
			@Override
			public void onError(int code, String message)
			{
				LogUtils.error("ToSdk", TAG, "loadFeedAd onAdError", code, message, getAdUnitId());
				callback.onAdError(new AdError2(3, String.valueOf(code), message), createAdRequest());
			}
			
			@Override
			public void onFeedAdLoad(List<TTFeedAd> ads)
			{
				LogUtils.debug("ToSdk", TAG, "loadFeedAd onFeedAdLoad", getAdUnitId());
				// A null or empty list is reported as an error.
				if (ads == null || ads.isEmpty())
				{
					// isEmpty() is tested after the null check, so a null list never reaches the
					// method call. Both cases become an ERROR_CODE_AD_EMPTY error.
					callback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_AD_EMPTY), MSG_AD_EMPTY), createAdRequest());
					return;
				}
				TTFeedAd feedAd = ads.get(0);
				// FeedAdWrap is the only wrapper in these loaders that also receives the context.
				FeedAdWrap ad = new FeedAdWrap(context, adRequest, feedAd);
				callback.onAdLoaded(ad, createAdRequest(), false);
			}
		});
		callback.onAdRequest(createAdRequest());
	}
	
	@Override
	protected void initProvider(Context context, AdConfig adRequest, AdLoadCallback callback)
	{
		AdManager.getInstance().preloadAd(context, adRequest, callback);
	}
}
