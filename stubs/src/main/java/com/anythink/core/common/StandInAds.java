/*
 * Part of the stand-in for the TopOn (AnyThink) SDK: what its placement managers (short__2) load in
 * place of a network's ad - a plain full-screen ad for the format - and the window such an ad opens:
 * a full-screen Dialog over the activity with a "广告" label and a "关闭" button.
 */
package com.anythink.core.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.model.BaseAdObject;

final class StandInAds {

    /** Format ids the managers load with: 1 rewarded video, 3 interstitial. */
    static final String FORMAT_REWARDED_VIDEO = "1";
    static final String FORMAT_INTERSTITIAL = "3";

    static final String NETWORK_NAME = "stand-in";

    private StandInAds() {
    }

    /**
     * The plain ad of the format, or null for a format without a full-screen ad.
     */
    static BaseAdObject create(String format, String placementId, short$static trackingInfo) {
        if (FORMAT_REWARDED_VIDEO.equals(format)) {
            return new StandInRewardedVideoAd(placementId, trackingInfo);
        }
        if (FORMAT_INTERSTITIAL.equals(format)) {
            return new StandInInterstitialAd(placementId, trackingInfo);
        }
        return null;
    }

    static String title(String placementId) {
        return "stand-in ad " + placementId;
    }

    /**
     * A full-screen window over the activity: the label fills it, "关闭" closes it and then runs
     * onClose. Not cancelable, so only the button ends it, as an ad page does.
     */
    static Dialog window(Activity activity, TextView label, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        FrameLayout root = new FrameLayout(activity);
        root.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onClose.run();
            }
        });
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        int margin = dp(activity, 16);
        closeParams.setMargins(margin, margin, margin, margin);
        root.addView(close, closeParams);
        dialog.setContentView(root);
        return dialog;
    }

    static TextView label(Activity activity, String text) {
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(0xFF37474F);
        return label;
    }

    private static int dp(Activity activity, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                activity.getResources().getDisplayMetrics());
    }
}
