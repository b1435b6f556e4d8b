/*
 * Loads a rewarded video and forwards its playback lifecycle into a reward ad wrapper. The wrapper
 * is created first and given the platform ad object before loading starts, so it holds what it
 * needs to show the ad later. Load success goes to the callback with the wrapper, and platform
 * errors become type 3 errors. Retries go through the ad manager's load path.
 */
package com.to.adsdk.protected_.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.ad.reward.GdtRewardAd;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;

import java.util.Map;

public class GdtRewardVideoAdLoader extends ProviderAdLoader<GdtRewardAd> {

    private static final String TAG = "ToGDTRewardVideoAdLoader";

    public GdtRewardVideoAdLoader(Context context, AdConfig adRequest, AdLoadCallback callback) {
        super(context, adRequest, callback);
    }

    @Override
    protected void loadAd(@NonNull AdLoadCallback callback) {
        GdtRewardAd rewardAd = new GdtRewardAd(adRequest);
        // One trace info is captured here and reused for the load callback and every later
        // playback event, so they all carry the same values; only the error path builds a new one.
        AdTraceInfo adTraceInfo = buildLoadParams();
        RewardVideoAD rewardVideoAd = new RewardVideoAD(context, getAdUnitId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.info("ToSdk", TAG, "loadRewardVideoAd onRewardVideoAdLoad", getAdUnitId());
                callback.onAdLoaded(rewardAd, adTraceInfo, false);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                // A show event marks both shown and play start; the exposure and video-cached
                // events are ignored.
                rewardAd.onShown(adTraceInfo);
                rewardAd.onPlayStart(adTraceInfo);
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                rewardAd.onRewarded(adTraceInfo);
            }

            @Override
            public void onADClick() {
                rewardAd.onClicked(adTraceInfo);
            }

            @Override
            public void onVideoComplete() {
                rewardAd.onPlayEnd(adTraceInfo);
            }

            @Override
            public void onADClose() {
                rewardAd.onClosed(adTraceInfo);
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.error("ToSdk", TAG, "loadRewardVideoAd onAdError", adError.getErrorCode(), adError.getErrorMsg(), getAdUnitId());
                callback.onAdError(new AdError2(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), buildLoadParams());
            }
        });
        // Set before loadAD so the wrapper already has the ad object when onADLoad delivers it.
        rewardAd.setRewardVideoAd(rewardVideoAd);
        rewardVideoAd.loadAD();
        callback.onAdRequest(buildLoadParams());
    }

    @Override
    protected void initProvider(Context context, AdConfig adRequest, AdLoadCallback callback) {
        AdManager.getInstance().loadAd(context, adRequest, callback);
    }
}
