/*
 * Stand-in for com.jaeger.library.StatusBarUtil (Jaeger's StatusBarUtil), in the build the
 * project was written against, whose member names were obfuscated; the callers' names are kept:
 *   void__4(Activity, int, int)      = setColor(activity, color, statusBarAlpha)
 *   final__7(Activity)               = setLightMode(activity)
 *   void__8(Activity, int, View)     = setTranslucentForImageViewInFragment(activity, alpha, offsetView)
 *   continue__9(Activity, View)      = setTranslucentForImageView(activity, offsetView)
 *   void__7(Activity, View)          = setTranslucentForImageViewInFragment(activity, offsetView)
 * Written with the plain Window APIs (the project's minimum is Android 5.0): the status bar is a
 * window colour instead of the library's added fake status bar view.
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * The library's DEFAULT_STATUS_BAR_ALPHA, used by the overloads without an alpha.
     */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    /**
     * View tag key marking a view that was already moved down. A negative int is accepted by
     * View.setTag(int, Object), since its top byte is not 0 or 1.
     */
    private static final int TAG_KEY_HAVE_SET_OFFSET = -123;

    /**
     * setColor: a solid status bar in color, darkened by statusBarAlpha (0 keeps the colour).
     */
    public static void void__4(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
    }

    /**
     * setLightMode: dark status bar icons, from Android 6.0.
     */
    public static void final__7(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * setTranslucentForImageViewInFragment: content drawn under a status bar tinted black at
     * statusBarAlpha; needOffsetView (may be null) moves down by the status bar height.
     */
    public static void void__8(Activity activity, int statusBarAlpha, View needOffsetView) {
        setTranslucentForImageView(activity, statusBarAlpha, needOffsetView);
    }

    /**
     * setTranslucentForImageView with the default alpha.
     */
    public static void continue__9(Activity activity, View needOffsetView) {
        setTranslucentForImageView(activity, DEFAULT_STATUS_BAR_ALPHA, needOffsetView);
    }

    /**
     * setTranslucentForImageViewInFragment with the default alpha.
     */
    public static void void__7(Activity activity, View needOffsetView) {
        setTranslucentForImageView(activity, DEFAULT_STATUS_BAR_ALPHA, needOffsetView);
    }

    private static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(Math.max(0, Math.min(255, statusBarAlpha)), 0, 0, 0));
        if (needOffsetView == null) {
            return;
        }
        // Like the library, the offset is applied once per view even if this is called again.
        if (Boolean.TRUE.equals(needOffsetView.getTag(TAG_KEY_HAVE_SET_OFFSET))) {
            return;
        }
        ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
        // The library casts the layout params straight to MarginLayoutParams, so it throws for a
        // view whose params are of another kind. Here such a view is left where it is and is not
        // tagged, so a later call looks at it again.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(margins);
            needOffsetView.setTag(TAG_KEY_HAVE_SET_OFFSET, Boolean.TRUE);
        }
    }

    private static int calculateStatusColor(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        float keep = 1 - Math.min(255, alpha) / 255f;
        int red = (int) (Color.red(color) * keep + 0.5f);
        int green = (int) (Color.green(color) * keep + 0.5f);
        int blue = (int) (Color.blue(color) * keep + 0.5f);
        return Color.rgb(red, green, blue);
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
