/*
 * Part of the stand-in for the TopOn (AnyThink) SDK: the plain rewarded video its placement manager
 * loads in place of a network's. Showing it opens a full-screen window (StandInAds.window) and
 * reports to the listener: onAdShown, then after the "video" has run onAdVideoEnd; a tap on the
 * label reports onAdClicked; "关闭" reports onAdClosed (before the end: no onAdVideoEnd, so no
 * reward). Without a live activity the show fails with onAdLoadFailed.
 */
package com.anythink.core.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import ad.model.AdEventTracker;
import void_.volatile_.finally_.short_.interstitial.BaseInterstitial;
import void_.volatile_.finally_.short_.interstitial.InterstitialListener;

final class StandInRewardedVideoAd extends BaseInterstitial {

    private static final long VIDEO_DURATION_MS = 5000;

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private Runnable videoEnd;

    StandInRewardedVideoAd(String placementId, short$static trackingInfo) {
        this.placementId = placementId;
        this.trackingInfo = trackingInfo;
    }

    @Override
    public void show(Activity activity) {
        Activity host = activity != null ? activity : this.activity;
        if (host == null || host.isFinishing()) {
            InterstitialListener l = listener;
            if (l != null) {
                l.onAdLoadFailed("-1", "No activity to show the ad on.");
            }
            return;
        }
        final TextView label = StandInAds.label(host, "广告 · 激励视频\n" + StandInAds.title(placementId));
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialListener l = listener;
                if (l != null) {
                    l.onAdClicked();
                }
            }
        });
        videoEnd = new Runnable() {
            @Override
            public void run() {
                label.setText("广告 · 激励视频\n" + StandInAds.title(placementId) + "\n奖励已发放");
                InterstitialListener l = listener;
                if (l != null) {
                    l.onAdVideoEnd();
                }
            }
        };
        dialog = StandInAds.window(host, label, new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(videoEnd);
                InterstitialListener l = listener;
                if (l != null) {
                    l.onAdClosed();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                InterstitialListener l = listener;
                if (l != null) {
                    l.onAdShown();
                }
                handler.postDelayed(videoEnd, VIDEO_DURATION_MS);
            }
        });
        dialog.show();
    }

    @Override
    public void destory() {
        if (videoEnd != null) {
            handler.removeCallbacks(videoEnd);
        }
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
