/*
 * Reads the status bar height from ScreenUtils and adds it to a header view.
 */
package com.lib.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.to.base.common.ScreenUtils;

/**
 * For pages drawn under a transparent status bar: the header view is pushed down by the status
 * bar height.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    /**
     * Adds the status bar height to the top padding. A view with a fixed height grows by the same
     * amount, so its content keeps its room.
     */
    public static void adjustHeaderPadding(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        int height = getStatusBarHeight(context);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed height grows. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not positive, so
        // a wrap-content view grows through the added padding alone.
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        // Each call adds the height again, so calling this twice on the same view pushes it down
        // twice; it belongs in one-time setup.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
