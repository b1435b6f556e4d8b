package com.to.base.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers for the withdraw screens. The translucent calls let the content draw under
 * the status bar, tint it with black at the given alpha (0 leaves it fully transparent), and move
 * the given view down by the status bar height so it is not covered.
 */
public class StatusBarUtils {

    /**
     * Translucent status bar; offsetView (may be null) moves down through its top margin.
     */
    public static void setStatusBarColor(Activity activity, int alpha, View offsetView) {
        setTranslucent(activity, alpha, offsetView);
    }

    /**
     * Translucent status bar; offsetView (may be null) grows by the status bar height through its
     * top padding, so its background reaches under the status bar.
     */
    public static void setStatusBarPadding(Activity activity, int alpha, View offsetView) {
        makeTranslucent(activity, alpha);
        addPaddingTop(activity, offsetView);
    }

    /**
     * Translucent status bar; offsetView (may be null) moves down through its top margin.
     */
    public static void setTranslucent(Activity activity, int alpha, View offsetView) {
        makeTranslucent(activity, alpha);
        if (offsetView == null) {
            return;
        }
        ViewGroup.LayoutParams params = offsetView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.topMargin += getStatusBarHeight(activity);
            offsetView.setLayoutParams(margins);
        }
    }

    public static void addPaddingTop(Activity activity, View view) {
        adjustTopPadding(activity, view);
    }

    /**
     * Adds the status bar height to the view's top padding.
     */
    public static void adjustTopPadding(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Solid status bar in color, darkened by alpha (0 to 255; 0 keeps color as it is).
     */
    public static void applyBarColors(Activity activity, int color, int alpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    /**
     * Dark status bar icons for light backgrounds (Android 6.0 and later).
     */
    public static void applyBarStyle(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static void makeTranslucent(Activity activity, int alpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(clamp(alpha), 0, 0, 0));
    }

    private static int darken(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        float keep = 1 - clamp(alpha) / 255f;
        int red = (int) (Color.red(color) * keep + 0.5f);
        int green = (int) (Color.green(color) * keep + 0.5f);
        int blue = (int) (Color.blue(color) * keep + 0.5f);
        return Color.rgb(red, green, blue);
    }

    private static int clamp(int alpha) {
        return Math.max(0, Math.min(255, alpha));
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
