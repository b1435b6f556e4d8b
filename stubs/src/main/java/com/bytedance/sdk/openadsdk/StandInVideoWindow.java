/*
 * Part of the stand-in for the Pangle (CSJ) SDK (com.bytedance.sdk.openadsdk): the plain full-screen
 * window that TTRewardVideoAd and TTFullScreenVideoAd show instead of the SDK's player. Not an SDK
 * class. The "video" is a fixed play time on a Handler; "关闭" closes the window.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

final class StandInVideoWindow {

    private static final long VIDEO_DURATION_MS = 5000;

    interface Events {
        /** The window is on screen; the play time starts now. */
        void onShow();

        /** The label was tapped. */
        void onClick();

        /** The play time is over; label is the window's text. */
        void onComplete(TextView label);

        /** "关闭" was tapped; a pending completion has been cancelled. */
        void onClose();
    }

    private StandInVideoWindow() {
    }

    /**
     * Shows text in a full-screen window over the live activity the caller has checked.
     */
    static void show(Activity activity, String text, final Events events) {
        final Handler handler = new Handler(Looper.getMainLooper());
        FrameLayout content = StandInAds.labelView(activity, text, StandInAds.COLOR_FULL_SCREEN, 0);
        final TextView label = (TextView) content.getChildAt(0);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClick();
            }
        });
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                events.onComplete(label);
            }
        };
        Dialog dialog = StandInAds.fullScreenDialog(activity, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(complete);
                events.onClose();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                events.onShow();
                handler.postDelayed(complete, VIDEO_DURATION_MS);
            }
        });
        dialog.show();
    }
}
