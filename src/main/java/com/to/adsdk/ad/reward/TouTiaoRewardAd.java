/*
 * Wraps a TTRewardVideoAd passed to the constructor. showAd attaches an interaction listener that
 * maps the SDK's show, click, close, completion, error and reward callbacks onto the
 * RewardEventListener, plus a download listener that reports app download progress, and then shows
 * the video. All reports go through reportEvent, which builds an SdkConfig2 and hands it to
 * AdDotReporter. The three download flags are instance fields, so each download report goes out at
 * most once per wrapper object, even across repeated showAd calls.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import ads.model.AdError2;
import ads.model.AdTraceInfo;
import ads.reward.RewardEventListener;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.loader.TtAdLoader;
import com.to.tosdk.SdkConfig2;

/**
 * 穿山甲封装对象
 */
public class TouTiaoRewardAd extends AbstractRewardAd {

    private TTRewardVideoAd rewardAd;
    /**
     * Set to true on the first active-download callback and never reset.
     */
    private boolean downloadStarted;
    private boolean downloadFinished;
    private boolean installed;

    public TouTiaoRewardAd(TTRewardVideoAd rewardVideoAd, AdConfig config) {
        super(config);
        rewardAd = rewardVideoAd;
    }

    public AdTraceInfo getAdInfo() {
        return TtAdLoader.buildReport(getAdCode(), getAdId(), getAdType());
    }

    @Override
    public boolean isValid() {
        return null != rewardAd;
    }

    @Override
    public void showAd(final Activity activity, final RewardEventListener listener) {

        rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() { //广告展示
                reportEvent("9000000041");
                // Show is forwarded as both shown and play start, each with its own freshly built
                // trace info.
                if (null != listener)
                    listener.onShown(getAdInfo()); //展示广告
                if (null != listener)
                    listener.onPlayStart(getAdInfo()); //开始播放视频
            }

            @Override
            public void onAdVideoBarClick() { //点击广告
                if (null != listener)
                    listener.onClicked(getAdInfo()); //点击广告
                reportEvent("9000000042");
            }

            @Override
            public void onAdClose() { //广告关闭
                reportEvent("9000000043");
                if (null != listener)
                    listener.onClosed(getAdInfo()); //关闭广告
            }

            @Override
            public void onVideoComplete() { //播放结束
                if (null != listener)
                    listener.onPlayEnd(getAdInfo()); //完成播放
            }

            @Override
            public void onVideoError() { //播放错误
                // The SDK callback carries no details, so a fixed AdError2 with code -9991 and
                // message "ad render error" is sent.
                if (null != listener)
                    listener.onPlayFailed(getAdInfo(), new AdError2(1, String.valueOf(-9991), "ad render error")); //渲染失败
            }

            @Override
            public void onRewardVerify(boolean isReward, int rewardAmount, String rewardName, int code, String msg) { //奖励回调
                if (null != listener)
                    listener.onRewarded(getAdInfo());
            }

            @Override
            public void onSkippedVideo() { // 用户跳过广告

            }

        });

        rewardAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag limits the report to the first call on this object; later progress
                // calls do nothing.
                if(!downloadStarted) {
                    //开始下载回调
                    downloadStarted = true;
                    reportEvent("9000000044");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Same once-only latch as for download start, here for the finished report.
                if(!downloadFinished) {
                    downloadFinished = true;
                    reportEvent("9000000045");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if(!installed){
                    installed = true;
                    reportEvent("9000000046");
                }
            }
        });

        // Both listeners are attached before the show call, and each showAd call replaces them.
        rewardAd.showRewardVideoAd(activity);

    }

    private void reportEvent(String eventType){
        // Differs from the matching builder call in GdtRewardAd only in region "15" and in the url
        // slot holding getAdId instead of a placement id.
        SdkConfig2 sdkConfig2 = new SdkConfig2.Builder()
                .setAppId(getAdCode())
                .setChannel(eventType)
                .setSecret("14")
                .setRegion("15")
                .setUrl(getAdId())
                .setEndpoint(getAdSource())
                .setToken(getAdType())
                .build();
        AdDotReporter.reportAdDot(sdkConfig2);
    }
}
