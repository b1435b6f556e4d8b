package com.to.base.common;

import android.os.Build;

import java.util.Locale;

/**
 * ROM checks for pinning the withdraw widget to the home screen (AppWidgetManager
 * requestPinAppWidget, Android 8.0+). The ROM is told by Build.MANUFACTURER.
 */
public class RomUtils {

    /**
     * Launchers that show the system pin dialog from Android 8.0 on.
     */
    private static final String[] PINNABLE = {"huawei", "honor", "samsung", "google"};

    /**
     * Launchers that handle pin requests only from Android 10, and only when the launcher says it
     * supports them.
     */
    private static final String[] PINNABLE_ON_Q = {"xiaomi", "redmi", "oppo", "realme", "oneplus"};

    /**
     * Launchers that accept the request but never show a dialog, so no request is made at all.
     */
    private static final String[] EXCLUDED = {"vivo", "iqoo"};

    public static boolean isPinnableRom() {
        return isManufacturer(PINNABLE);
    }

    public static boolean isPinnableOnQRom() {
        return isManufacturer(PINNABLE_ON_Q);
    }

    public static boolean isExcludedRom() {
        return isManufacturer(EXCLUDED);
    }

    private static boolean isManufacturer(String[] names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        for (String name : names) {
            if (manufacturer.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
