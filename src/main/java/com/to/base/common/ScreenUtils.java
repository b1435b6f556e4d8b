/*
 * Keeps screen measurements in static fields that the whole app reads. initDisplayMetrics must run
 * first. It fills in density, the app-visible size, the real size found through reflection, touch
 * slop, navigation bar size and status bar height. Before it runs, density is 1 and sizes are
 * zero. The dp/px helpers rely on the density it stores. getRealScreenWidth and
 * getRealScreenHeight query the display directly and fall back to the cached app size.
 */
package com.to.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtils {

    public static int screenWidth;
    public static int screenHeight;
    public static int screenFlag;
    public static float scaledDensity;
    /**
     * Starts at 1, so conversions before initDisplayMetrics return the input value unchanged.
     */
    public static float density = 1;
    public static int densityDpi;
    private static int realWidth;
    private static int realHeight;
    private static int navigationBarWidth;
    private static int navigationBarHeight;
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;
    /**
     * Default in pixels, used until initDisplayMetrics reads the system value.
     */
    public static int touchSlop = 15;
    public static int orientation;

    /**
     * -1 means not yet loaded. initDisplayMetrics loads it only while negative, so the first value
     * found is kept.
     */
    public static int statusBarHeight = -1;
    private static final int STATUS_BAR_MAX_DP = 25;

    public static int dp2px(float dp) {
        // Rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5, which is 28px.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2pxFloor(float dp) {
        // Truncates: 10dp at density 2.75 gives 27px.
        return (int) (dp * density);
    }

    public static int px2dp(float px) {
        // Rounds to nearest: 28px at density 2.75 gives 10.18 + 0.5, which is 10dp.
        return (int) (px / density + 0.5f);
    }

    public static int px2dpFloor(float px) {
        return (int) (px / density);
    }

    /**
     * Reflection lookups are cached here and reused by later calls.
     */
    private static Point screenSize = new Point();
    private static Class displayClass = null;
    private static Method getRealWidthMethod = null;
    private static Method getRealHeightMethod = null;

    public static int getRealScreenWidth(Context context) {

        int navBarWidth = 0;
        if (context != null) {
            try {
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                if (displayClass == null) {
                    displayClass = Class.forName("android.view.Display");
                }

                if (getRealWidthMethod == null) {
                    getRealWidthMethod = displayClass.getMethod("getRealWidth");
                }
                // Holds the full display width. Zero or any exception falls back to the
                // app-visible screenWidth.
                navBarWidth = (Integer) getRealWidthMethod.invoke(display);
            } catch (Exception e) {
            }
        }

        return navBarWidth == 0 ? screenWidth : navBarWidth;
    }

    public static int getRealScreenHeight(Context context) {

        int navBarHeight = 0;

        if (context != null) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            try {
                if (displayClass == null) {
                    displayClass = Class.forName("android.view.Display");
                }
                if (getRealHeightMethod == null) {
                    getRealHeightMethod = displayClass.getMethod("getRealHeight");
                }
                // Holds the full display height. Zero or any exception falls back to screenHeight.
                navBarHeight = (Integer) getRealHeightMethod.invoke(display);
            } catch (Exception e) {
            }
        }

        return navBarHeight == 0 ? screenHeight : navBarHeight;
    }

    public static boolean isPortrait() {
        // Uses the real sizes. Before init both are zero, so the result is false and orientation
        // counts as landscape.
        return realHeight > realWidth;
    }

    @SuppressLint("NewApi")
    public static void initDisplayMetrics(final Context context) {
        if (context == null) {
            return;
        }
        if (context.getResources() == null) {
            return;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        densityDpi = displayMetrics.densityDpi;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // MachineUtils.supportsDisplaySize chooses getSize; otherwise the older getWidth/getHeight
        // are used.
        if (MachineUtils.supportsDisplaySize) {
            display.getSize(screenSize);
            screenWidth = screenSize.x;
            screenHeight = screenSize.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        // 真实屏幕尺寸，
        // realSize默认屏幕的尺寸值，包含状态栏和导航条
        // 若存在NavigationBar，需要调用getRealSize
        try {
            @SuppressWarnings("rawtypes")
            Class cls = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = cls.getMethod("getRealSize", Point.class);
            Point realSize = new Point();
            // Fills the point with the full display size, including system bars. On failure the
            // app size is used, so the navigation bar size works out to zero.
            method.invoke(display, realSize);
            realWidth = realSize.x;
            realHeight = realSize.y;
        } catch (Throwable e) {
            // 出现问题，和普通返回一样
            realWidth = screenWidth;
            realHeight = screenHeight;
        }
        try {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            if (configuration != null) {
                touchSlop = configuration.getScaledTouchSlop();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Must run after both sizes are set, because it subtracts one from the other.
        updateNavigationBarSize(context);
        if (statusBarHeight < 0) {
            loadStatusBarHeight(context);
        }
    }

    public static int getOrientation() {
        if (isPortrait()) {
            return PORTRAIT;
        }
        return LANDSCAPE;
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度的像素值
     */
    public static int getStatusBarHeight(Context context) {
        return statusBarHeight;
    }

    /**
     * 获取屏幕宽度
     *
     * @return 获取屏幕宽度
     */
    public static int getScreenWidth() {
        // Returns the full size only when MachineUtils.supportsRealSize is set.
        return MachineUtils.supportsRealSize ? realWidth : screenWidth;
    }

    /**
     * 获取屏幕高度
     *
     * @return 获取屏幕高度
     */
    public static int getScreenHeight() {
        return MachineUtils.supportsRealSize ? realHeight : screenHeight;
    }

    public static boolean hasNavigationBar() {
        // True when the full display exceeds the app area on either axis, for example real height
        // 2340 against app height 2214.
        return realHeight > screenHeight || realWidth > screenWidth;
    }

    public static int getNavigationBarWidth() {
        return MachineUtils.supportsRealSize && MachineUtils.hasNavigationBar() ? navigationBarWidth : 0;
    }

    public static int getNavigationBarHeight() {
        return MachineUtils.supportsRealSize && MachineUtils.hasNavigationBar() ? navigationBarHeight : 0;
    }

    public static void updateNavigationBarSize(Context context) {
        // With real height 2340 and app height 2214, navigationBarHeight is 126 and
        // navigationBarWidth is 0. In landscape the difference shows up in the width instead.
        navigationBarWidth = realWidth - screenWidth;
        navigationBarHeight = realHeight - screenHeight;
        orientation = getOrientation();
    }

    /**
     * 加载statusBarHeight
     */
    private static void loadStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        try {
            // Reads the status bar dimension id through reflection. The large-screen field is
            // tried first when MachineUtils.isLargeScreen is true, then the standard field.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            if (MachineUtils.isLargeScreen()) {
                try {
                    field = c.getField("status_bar_height_large");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (field == null) {
                field = c.getField("status_bar_height");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (null != field && obj != null) {
            try {
                // The field holds a resource id, which is turned into pixels for this context.
                int dimensionResourceId = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(dimensionResourceId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Clamps the result. At density 3, 25dp is 75px and 50dp is 150px. A hidden bar taller
        // than 75px becomes 0. Otherwise any value of 0 or less, or above 150, becomes 75. A
        // hidden bar of 75px or less is kept.
        if (MachineUtils.isStatusBarHidden(context) && statusBarHeight > dp2px(STATUS_BAR_MAX_DP)) {
            statusBarHeight = 0;
        } else {
            if (statusBarHeight <= 0 || statusBarHeight > (dp2px(2 * STATUS_BAR_MAX_DP))) {
                statusBarHeight = dp2px(STATUS_BAR_MAX_DP);
            }
        }
    }

}
