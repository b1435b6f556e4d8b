/*
 * Part of the stand-in for the TopOn (AnyThink) SDK: the plain interstitial its placement manager
 * loads in place of a network's. Showing it opens a full-screen window (StandInAds.window) and
 * reports onAdStarted and onAdImpression; a tap on the label reports onAdClicked; "关闭" reports
 * onAdClosed. Without a live activity the show fails with onAdFailed.
 */
package com.anythink.core.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import ad.model.AdEventTracker;
import void_.volatile_.short_.short_.base.BaseInterstitialAd;
import void_.volatile_.short_.short_.base.InterstitialEventListener;

final class StandInInterstitialAd extends BaseInterstitialAd {

    private final String placementId;
    private Dialog dialog;

    StandInInterstitialAd(String placementId, short$static trackingInfo) {
        this.placementId = placementId;
        this.trackingInfo = trackingInfo;
    }

    @Override
    public void show(Activity activity) {
        Activity host = activity != null ? activity : this.activity;
        if (host == null || host.isFinishing()) {
            InterstitialEventListener l = impressionListener;
            if (l != null) {
                l.onAdFailed("-1", "No activity to show the ad on.");
            }
            return;
        }
        TextView label = StandInAds.label(host, "广告 · 插屏\n" + StandInAds.title(placementId));
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialEventListener l = impressionListener;
                if (l != null) {
                    l.onAdClicked();
                }
            }
        });
        dialog = StandInAds.window(host, label, new Runnable() {
            @Override
            public void run() {
                InterstitialEventListener l = impressionListener;
                if (l != null) {
                    l.onAdClosed();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                InterstitialEventListener l = impressionListener;
                if (l != null) {
                    l.onAdStarted();
                    l.onAdImpression();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void destory() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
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
