/*
 * Part of the stand-in for the TopOn (AnyThink) SDK: the plain rewarded video its placement manager
 * loads in place of a network's. Showing it opens the shared full-screen window and reports to the
 * listener: onAdShown, then after the "video" has run onAdVideoEnd; a tap on the label reports
 * onAdClicked; "关闭" reports onAdClosed (before the end: no onAdVideoEnd, so no reward). Without a
 * live activity the show fails with onAdLoadFailed.
 */
package com.anythink.core.common;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import ad.model.AdEventTracker;
import stubs.ads.StandInAdWindow;
import void_.volatile_.finally_.short_.interstitial.BaseInterstitial;

final class StandInRewardedVideoAd extends BaseInterstitial implements StandInAdWindow.Events {

    private static final long VIDEO_DURATION_MS = 5000;

    private final String text;
    private StandInAdWindow window;

    StandInRewardedVideoAd(String placementId, short$static trackingInfo) {
        this.text = "广告 · 激励视频\n" + StandInAds.title(placementId);
        this.trackingInfo = trackingInfo;
    }

    @Override
    public void networkSDKInit(Context context, Map<String, Object> serverExtras) {
        // No network SDK stands behind the plain ad: there is nothing to initialise.
    }

    @Override
    public String getNetworkSDKVersion() {
        return AdEventTracker.getSdkVersion();
    }

    @Override
    public String getNetworkName() {
        return StandInAds.NETWORK_NAME;
    }

    @Override
    public void show(Activity activity) {
        Activity host = StandInAds.host(activity, this.activity);
        if (host == null) {
            if (listener != null) {
                listener.onAdLoadFailed("-1", "No activity to show the ad on.");
            }
            return;
        }
        window = StandInAdWindow.show(host, text, false, VIDEO_DURATION_MS, this);
    }

    @Override
    public void onShow() {
        if (listener != null) {
            listener.onAdShown();
        }
    }

    @Override
    public void onClose(boolean completed) {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onComplete() {
        window.setText(text + "\n奖励已发放");
        if (listener != null) {
            listener.onAdVideoEnd();
        }
    }

    @Override
    public void onClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void destory() {
        if (window != null) {
            window.dismiss();
        }
        activity = null;
    }
}
