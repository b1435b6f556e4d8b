package com.lib.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * For pages drawn under a transparent status bar: the header view is pushed down by the status
 * bar height.
 */
public class StatusBarUtils {

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度的像素值, 0 when the system has no such dimension
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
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
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
