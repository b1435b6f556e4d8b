/*
 * Wraps a RewardVideoAD that is set after construction, and implements RewardEventListener itself,
 * so events sent to this object are forwarded to the listener stored by the most recent showAd
 * call. Show, click and close also post a report built with SdkConfig2 from this ad's code,
 * placement id, source and type. isValid derives its answer from the SDK ad's own validity check.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.VideoAdValidity;
import ads.model.AdError2;
import ads.model.AdTraceInfo;
import ads.reward.RewardEventListener;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdDotReporter;
import com.to.tosdk.SdkConfig2;

/**
 * 优量汇激励视频
 */
public class GdtRewardAd extends AbstractRewardAd implements RewardEventListener {

    private RewardVideoAD rewardVideoAd;
    private String placementId;
    private RewardEventListener callback;

    public GdtRewardAd(AdConfig config) {
        super(config);
        placementId = config.getDisplayId();
    }

    /**
     * Must be called before showAd, which dereferences this field directly.
     */
    public void setRewardVideoAd(RewardVideoAD ad){
        rewardVideoAd = ad;
    }

    @Override
    public void showAd(Activity activity, RewardEventListener listener) {
        callback = listener;
        rewardVideoAd.showAD(activity);
    }

    @Override
    public void onShown(AdTraceInfo adInfo) {
        if(null != callback)
            callback.onShown(adInfo);
        reportEvent("9000000041");
    }

    @Override
    public void onRewarded(AdTraceInfo adInfo) {
        if(null != callback)
            callback.onRewarded(adInfo);
    }

    @Override
    public void onClicked(AdTraceInfo adInfo) {
        if(null != callback)
            callback.onClicked(adInfo);
        reportEvent("9000000042");
    }

    @Override
    public void onClosed(AdTraceInfo adInfo) {
        // Close is reported before the listener hears of it, whereas show and click are reported
        // after forwarding.
        reportEvent("9000000043");
        if(null != callback)
            callback.onClosed(adInfo);
    }

    @Override
    public void onPlayStart(AdTraceInfo adInfo) {
        if(null != callback)
            callback.onPlayStart(adInfo);
    }

    @Override
    public void onPlayEnd(AdTraceInfo adInfo) {
        if(null != callback)
            callback.onPlayEnd(adInfo);
    }

    @Override
    public void onPlayFailed(AdTraceInfo adInfo, AdError2 error) {
        if(null != callback)
            callback.onPlayFailed(adInfo, error);
    }

    @Override
    public boolean isValid() {
        if(rewardVideoAd == null) return false;
        VideoAdValidity validity = rewardVideoAd.checkValidity();
        // Only SHOWED and OVERDUE count as invalid; any other validity result keeps the ad usable.
        if(VideoAdValidity.SHOWED.equals(validity) || VideoAdValidity.OVERDUE.equals(validity)){
            return false;
        }else{
            return true;
        }
    }

    private void reportEvent(String eventType){
        // The event code goes in the channel slot, and the placement id, read from the config's
        // display id at construction, goes in the url slot.
        SdkConfig2 sdkConfig2 = new SdkConfig2.Builder()
                .setAppId(getAdCode())
                .setChannel(eventType)
                .setSecret("14")
                .setRegion("8")
                .setUrl(placementId)
                .setEndpoint(getAdSource())
                .setToken(getAdType())
                .build();
        AdDotReporter.reportAdDot(sdkConfig2);
    }
}
