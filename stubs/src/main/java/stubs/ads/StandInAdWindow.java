/*
 * Shared by the ad-network stand-ins (TopOn, Pangle, Kuaishou, GDT); not an SDK class: the plain
 * ad view they show in place of a network's material, and the full-screen window their
 * interstitial and video ads open over the activity in place of the network's ad page and player.
 * The window holds the ad and a "关闭" button; a "video" plays for a fixed time on a Handler.
 */
package stubs.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public final class StandInAdWindow {

    private static final int WINDOW_COLOR = 0xFF263238;

    /**
     * What a window reports, on the main thread: onShow once it is on screen, which starts the play
     * time; onClick for a tap on the ad; onComplete when the play time is over; onClose once it is
     * closed by "关闭" (or the back key, where cancelable), with whether the play time was over.
     */
    public interface Events {
        default void onShow() {
        }

        default void onClick() {
        }

        default void onComplete() {
        }

        default void onClose(boolean completed) {
        }
    }

    private final Dialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Events events;
    private TextView label;
    private boolean completed;
    /** Set once the window was closed or dismissed; nothing more is reported then. */
    private boolean ended;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            completed = true;
            events.onComplete();
        }
    };

    /**
     * Opens a window with the text on it; playMillis 0 plays nothing.
     */
    public static StandInAdWindow show(Activity activity, String text, boolean cancelable, long playMillis,
                                       Events events) {
        FrameLayout content = labelView(activity, text, WINDOW_COLOR);
        final StandInAdWindow window = new StandInAdWindow(activity, content, cancelable, playMillis, events);
        window.label = (TextView) content.getChildAt(0);
        window.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!window.ended) {
                    window.events.onClick();
                }
            }
        });
        window.dialog.show();
        return window;
    }

    /**
     * Opens a window on a ready ad view, whose taps are its own; it plays nothing.
     */
    public static StandInAdWindow show(Activity activity, View content, Events events) {
        StandInAdWindow window = new StandInAdWindow(activity, content, false, 0, events);
        window.dialog.show();
        return window;
    }

    private StandInAdWindow(Activity activity, View content, boolean cancelable, final long playMillis,
                            Events events) {
        this.events = events;
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(cancelable);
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
            }
        });
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        int margin = dp(activity, 16);
        closeParams.setMargins(margin, margin, margin, margin);
        root.addView(close, closeParams);
        dialog.setContentView(root);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                StandInAdWindow.this.events.onShow();
                if (playMillis > 0) {
                    handler.postDelayed(complete, playMillis);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(complete);
                if (!ended) {
                    ended = true;
                    StandInAdWindow.this.events.onClose(completed);
                }
            }
        });
    }

    /**
     * Changes the text of a window opened with one.
     */
    public void setText(String text) {
        label.setText(text);
    }

    /**
     * Closes the window without reporting anything: the ad was destroyed.
     */
    public void dismiss() {
        ended = true;
        handler.removeCallbacks(complete);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A plain ad view: the text in white on the colour, centred in a frame that fills its parent.
     * The colour sits on the label, so a background the app sets on the frame does not hide it.
     */
    public static FrameLayout labelView(Context context, String text, int color) {
        FrameLayout root = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(color);
        int padding = dp(context, 16);
        label.setPadding(padding, padding, padding, padding);
        root.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    public static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
