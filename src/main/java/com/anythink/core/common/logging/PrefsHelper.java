/*
 * Reads and writes single keys in a SharedPreferences file chosen by name and opened in
 * MODE_PRIVATE. Each writer edits the file, changes one key (or clears it) and calls apply(). Each
 * method catches both Exception and Error and drops them. Readers then return the caller's
 * default, so a failed read looks like a missing key. When the context is null, writers do
 * nothing, but the readers differ: getLong2 returns 0L, getString2 returns null and getInt2
 * returns the default.
 */
package com.anythink.core.common.logging;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {
    public static void putString(Context context, String name, String key, String value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // String.valueOf turns a null value into the text "null", so putString(ctx, "p", "k",
            // null) stores the four-character string rather than removing the key.
            editor.putString(key, String.valueOf(value));
            // apply() updates the in-memory copy at once and writes to disk in the background, so
            // a disk failure is never reported to the caller.
            editor.apply();
        } catch (Exception ex) {
        } catch (Error error) {
        }
    }

    public static void putInt(Context context, String name, String key, int value) {
        if (context == null) {
            return;
        }

        try {
            SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception ex) {
        } catch (Error error) {
        }
    }

    public static Long getLong2(Context context, String name, String key, Long defVal) {
        if (context == null) {
            // A null context yields 0L even when the caller passed a different default.
            return 0L;
        }

        try {
            SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            // getLong unboxes defVal, so a null default throws NullPointerException here. The
            // catch then returns that null. A key stored with another type throws
            // ClassCastException and also falls through to defVal.
            return preferences.getLong(key, defVal);
        } catch (Exception ex) {
        } catch (Error error) {
        }
        return defVal;
    }

    public static void putLong(Context context, String name, String key, long value) {
        if (context == null) {
            return;
        }

        try {
            SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception ex) {
        } catch (Error error) {
        }
    }

    public static String getString2(Context context, String name, String key, String defVal) {
        if (context == null) {
            // A null context yields null, not defVal.
            return null;
        }

        try {
            SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            // A key holding a non-string value throws ClassCastException, which is caught so
            // defVal is returned below.
            return preferences.getString(key, defVal);
        } catch (Exception ex) {
        } catch (Error error) {
        }
        return defVal;
    }

    public static int getInt2(Context context, String name, String key, int defVal) {
        if (context == null) {
            return defVal;
        }

        try {
            SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return preferences.getInt(key, defVal);
        } catch (Exception ex) {
        } catch (Error error) {
        }
        return defVal;
    }

    public static void removePreference(Context context, String name, String key) {
        if (context == null) {
            return;
        }

        try {
            SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Removing a key that is absent leaves the file unchanged.
            editor.remove(key);
            editor.apply();
        } catch (Exception ex) {
        } catch (Error error) {
        }
    }

    private static void clearPreferences(Context context, String name) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // clear() drops every key in the named file, not just one.
            editor.clear().apply();
        } catch (Exception ex) {
        } catch (Error error) {
        }
    }
}
