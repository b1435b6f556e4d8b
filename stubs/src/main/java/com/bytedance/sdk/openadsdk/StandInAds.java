/*
 * Part of the stand-in for the Pangle (CSJ) SDK: what its ad classes share in place of the SDK's
 * creatives - the texts and image urls built from the slot, the plain ad view and the full-screen
 * window that the video and interstitial ads open.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

final class StandInAds {

    /** Landing-page ad: a click opens a page, nothing is downloaded. */
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    static final int IMAGE_MODE_LARGE_IMG = 3;
    static final int IMAGE_MODE_VIDEO = 5;
    static final int IMAGE_MODE_VIDEO_VERTICAL = 15;

    static final int COLOR_NATIVE = 0xFF1E88E5;
    static final int COLOR_SPLASH = 0xFFE53935;
    static final int COLOR_FULL_SCREEN = 0xFF263238;

    private static final String IMAGE_HOST = "https://stand-in.invalid/pangle/";

    private StandInAds() {
    }

    /**
     * Delivers a load result the way the SDK does: later, on the main thread.
     */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static String title(AdSlot slot) {
        return "stand-in ad " + slot.codeId;
    }

    static String description(AdSlot slot) {
        return "stand-in ad description " + slot.codeId;
    }

    static String imageUrl(AdSlot slot, String name) {
        return IMAGE_HOST + slot.codeId + "/" + name + ".png";
    }

    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * A plain ad view: a coloured label filling a frame. The colour sits on the label, so a
     * background the app sets on the frame does not hide it.
     */
    static FrameLayout labelView(Context context, String text, int color, float minHeightDp) {
        FrameLayout root = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(color);
        int padding = dp(context, 16);
        label.setPadding(padding, padding, padding, padding);
        if (minHeightDp > 0) {
            label.setMinHeight(dp(context, minHeightDp));
        }
        root.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * A full-screen window over the activity holding the content and a "关闭" button, which closes
     * it and then calls onClose when there is one. It is not cancelable: only the button ends it,
     * as the SDK's ad pages do.
     */
    static Dialog fullScreenDialog(Activity activity, View content, final View.OnClickListener onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        FrameLayout root = new FrameLayout(activity);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        root.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClose != null) {
                    onClose.onClick(v);
                }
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
}
