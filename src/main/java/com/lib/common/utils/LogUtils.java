package com.lib.common.utils;

import android.util.Log;

/**
 * Debug log with any number of values after the tag. The values are joined with " # ", so
 * d("tag", "a", 1) prints "a # 1".
 */
public class LogUtils {

    private static final String SEPARATOR = " # ";

    public static void d(String tag, Object... args) {
        Log.d(tag, join(args));
    }

    public static void i(String tag, Object... args) {
        Log.i(tag, join(args));
    }

    public static void log(String tag, Object... args) {
        Log.d(tag, join(args));
    }

    public static void logEvent(String tag, Object... args) {
        Log.d(tag, join(args));
    }

    public static void logValues(String tag, Object... args) {
        Log.d(tag, join(args));
    }

    public static void logAll(String tag, Object... args) {
        Log.d(tag, join(args));
    }

    /**
     * Null elements appear as "null"; no values give an empty string.
     */
    private static String join(Object... args) {
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    sb.append(SEPARATOR);
                }
                sb.append(args[i]);
            }
        }
        return sb.toString();
    }
}
