/*
 * Stand-in for the TopOn (AnyThink) SDK's SharedPreferences helper, under the obfuscated name the
 * app's callers use; each call names the preferences file. void__5 = getString, continue__8 =
 * putString, continue__10 = getLong, continue__7 = putLong, continue__6 = remove. Without a
 * context reads give the default and writes do nothing.
 */
package com.anythink.core.common.logging;

import android.content.Context;
import android.content.SharedPreferences;

public final class synchronized_ {

    private synchronized_() {
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String void__5(Context context, String name, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return prefs(context, name).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void continue__8(Context context, String name, String key, String value) {
        if (context != null) {
            prefs(context, name).edit().putString(key, value).apply();
        }
    }

    public static long continue__10(Context context, String name, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return prefs(context, name).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void continue__7(Context context, String name, String key, long value) {
        if (context != null) {
            prefs(context, name).edit().putLong(key, value).apply();
        }
    }

    public static void continue__6(Context context, String name, String key) {
        if (context != null) {
            prefs(context, name).edit().remove(key).apply();
        }
    }
}
