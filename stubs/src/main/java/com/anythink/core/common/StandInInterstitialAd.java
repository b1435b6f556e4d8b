/*
 * Part of the stand-in for the TopOn (AnyThink) SDK: the plain interstitial its placement manager
 * loads in place of a network's. Showing it opens the shared full-screen window and reports
 * onAdStarted and onAdImpression; a tap on the label reports onAdClicked; "关闭" reports
 * onAdClosed. Without a live activity the show fails with onAdFailed.
 */
package com.anythink.core.common;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import ad.model.AdEventTracker;
import stubs.ads.StandInAdWindow;
import void_.volatile_.short_.short_.base.BaseInterstitialAd;

final class StandInInterstitialAd extends BaseInterstitialAd implements StandInAdWindow.Events {

    private final String placementId;
    private StandInAdWindow window;

    StandInInterstitialAd(String placementId, short$static trackingInfo) {
        this.placementId = placementId;
        this.trackingInfo = trackingInfo;
    }

    @Override
    public void show(Activity activity) {
        Activity host = StandInAds.host(activity, this.activity);
        if (host == null) {
            if (impressionListener != null) {
                impressionListener.onAdFailed("-1", "No activity to show the ad on.");
            }
            return;
        }
        window = StandInAdWindow.show(host, "广告 · 插屏\n" + StandInAds.title(placementId), false, 0, this);
    }

    @Override
    public void onShow() {
        if (impressionListener != null) {
            impressionListener.onAdStarted();
            impressionListener.onAdImpression();
        }
    }

    @Override
    public void onClick() {
        if (impressionListener != null) {
            impressionListener.onAdClicked();
        }
    }

    @Override
    public void onClose(boolean completed) {
        if (impressionListener != null) {
            impressionListener.onAdClosed();
        }
    }

    @Override
    public void destory() {
        if (window != null) {
            window.dismiss();
        }
        activity = null;
    }

    @Override
    public String getNetworkName() {
        return StandInAds.NETWORK_NAME;
    }

    @Override
    public String getNetworkSDKVersion() {
        return AdEventTracker.getSdkVersion();
    }

    @Override
    public void networkSDKInit(Context context, Map<String, Object> serverExtras) {
        // No network SDK stands behind the plain ad: there is nothing to initialise.
    }
}
