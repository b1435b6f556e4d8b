/*
 * Stand-in for the Pangle (CSJ) SDK's TTFullScreenVideoAd: showing it opens a plain full-screen window
 * over the activity. It reports onAdShow, then onVideoComplete once the "video" has run; a tap on the
 * label reports onAdVideoBarClick; "关闭" before the end reports onSkippedVideo, and always onAdClose.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTFullScreenVideoAd {

    private static final long VIDEO_DURATION_MS = 5000;

    private final AdSlot slot;
    private FullScreenVideoAdInteractionListener interactionListener;
    private boolean videoComplete;

    TTFullScreenVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * Needs a live activity to show on; without one nothing is shown and nothing is reported, as
     * the listener has no error callback.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        FrameLayout content = StandInAds.labelView(activity,
                "广告 · 全屏视频\n" + StandInAds.title(slot), StandInAds.COLOR_FULL_SCREEN, 0);
        content.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onAdVideoBarClick();
                }
            }
        });
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                videoComplete = true;
                if (interactionListener != null) {
                    interactionListener.onVideoComplete();
                }
            }
        };
        Dialog dialog = StandInAds.fullScreenDialog(activity, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(complete);
                if (interactionListener == null) {
                    return;
                }
                if (!videoComplete) {
                    interactionListener.onSkippedVideo();
                }
                interactionListener.onAdClose();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
                handler.postDelayed(complete, VIDEO_DURATION_MS);
            }
        });
        dialog.show();
    }
}
