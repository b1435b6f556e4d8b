/*
 * Part of the stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): the plain views its ads show
 * instead of the SDK's rendered material. Not an SDK class.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import stubs.ads.StandInAdWindow;

final class StandInUi {

    static final int AD_BACKGROUND = 0xFF2B2B2B;
    private static final int CONTROL_BACKGROUND = 0x80000000;

    private StandInUi() {
    }

    static String title(long posId) {
        return "stand-in ad " + posId;
    }

    /**
     * The stand-ins' plain ad view on this SDK's background. The label is not clickable, so taps
     * reach the frame.
     */
    static FrameLayout adFrame(Context context, String text) {
        return StandInAdWindow.labelView(context, text, AD_BACKGROUND);
    }

    /**
     * A small control such as "跳过" to put in the top end corner with {@link #topEnd(Context)}.
     */
    static TextView control(Context context, String text) {
        TextView control = new TextView(context);
        control.setText(text);
        control.setTextColor(Color.WHITE);
        control.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        control.setBackgroundColor(CONTROL_BACKGROUND);
        int padding = dp(context, 8);
        control.setPadding(padding * 2, padding, padding * 2, padding);
        return control;
    }

    static FrameLayout.LayoutParams topEnd(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        int margin = dp(context, 16);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private static int dp(Context context, int value) {
        return StandInAdWindow.dp(context, value);
    }
}
