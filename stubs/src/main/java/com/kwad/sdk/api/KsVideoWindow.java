/*
 * Part of the stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): the plain full-screen window
 * that reward and full-screen video ads show instead of the SDK's player. Not an SDK class.
 * The "video" is a fixed play time on a Handler; a "关闭" button or the back key closes the window.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

final class KsVideoWindow {

    /**
     * Reported through onVideoPlayError when there is no live activity to show on.
     */
    static final int ERROR_NO_ACTIVITY = 40005;

    static final long VIDEO_MILLIS = 15000L;

    interface Events {
        void onStart();

        void onClick();

        void onComplete();

        /**
         * completed is false when the window closed before the play time was over.
         */
        void onClose(boolean completed);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Events events;
    private boolean completed;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            completed = true;
            events.onComplete();
        }
    };

    private KsVideoWindow(Events events) {
        this.events = events;
    }

    /**
     * Returns false, showing nothing, when the activity is null or finishing.
     */
    static boolean show(Activity activity, String text, Events events) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        new KsVideoWindow(events).open(activity, text);
        return true;
    }

    private void open(Activity activity, String text) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = StandInUi.adFrame(activity, text);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClick();
            }
        });
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close, StandInUi.topEnd(activity));
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(complete);
                events.onClose(completed);
            }
        });
        dialog.show();
        events.onStart();
        handler.postDelayed(complete, VIDEO_MILLIS);
    }
}
