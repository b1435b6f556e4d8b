/*
 * Wraps one of the application's SharedPreferences files, named by config, with typed getters that
 * supply fixed defaults and setters that either apply asynchronously or commit synchronously and
 * report success. getInstance reuses a SharedPreferences object held through a static map of soft
 * references, fetches it again once the reference is cleared, and wraps it in a new wrapper each
 * time.
 */
package com.to.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import sdk.lifecycle.ActivityStack;

public class SharedPrefsWrapper {

    /**
     * Soft references let the preferences objects be reclaimed under memory pressure; getInstance
     * fetches again when get() returns null.
     */
    private static Map<String, SoftReference<SharedPreferences>> prefsCache = new HashMap<>();

    private SharedPreferences prefs;

    private SharedPrefsWrapper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Bypasses both the cache and the wrapper, opening the file with MODE_MULTI_PROCESS instead of
     * MODE_PRIVATE.
     */
    public static SharedPreferences getSharedPrefs(String config) {
        return ActivityStack.getApplication()
                .getSharedPreferences(config, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Each call returns a new wrapper, but wrappers for the same config share one
     * SharedPreferences object while its soft reference lives.
     */
    public static SharedPrefsWrapper getInstance(String config) {
        SharedPreferences p = null;
        boolean b = prefsCache.containsKey(config);
        SoftReference<SharedPreferences> r = b ? prefsCache.get(config) : null;
        if (r != null)
            p = r.get();
        if (p == null) {
            p = ActivityStack.getApplication().getSharedPreferences(config,
                    Context.MODE_PRIVATE);
            prefsCache.put(config, new SoftReference<>(p));
        }
        return new SharedPrefsWrapper(p);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    /**
     * All removals go through one editor and one apply; null or no keys writes nothing.
     */
    public void removeKeys(String... keys) {
        if (keys != null && keys.length > 0) {
            SharedPreferences.Editor editor = edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.apply();
        }
    }

    /**
     * Same as removeKeys but blocks on commit.
     */
    public void removeKeysCommit(String... keys) {
        if (keys != null && keys.length > 0) {
            SharedPreferences.Editor editor = edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.commit();
        }
    }

    /**
     * Removes every key synchronously; the commit result is discarded.
     */
    public void clear2() {
        SharedPreferences.Editor editor = edit();
        editor.clear().commit();
    }

    public String getStringOr(String key, String d) {
        return prefs.getString(key, d);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void setString(String key, String value) {
        edit().putString(key, value).apply();
    }

    /**
     * The commit variants block until written and return whether it succeeded; the set variants
     * use apply, which queues the write and returns at once.
     */
    public boolean commitString(String key, String value) {
        return edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanOr(String key, boolean d) {
        return prefs.getBoolean(key, d);
    }

    public void setBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    public boolean commitBoolean(String key, boolean value) {
        return edit().putBoolean(key, value).commit();
    }

    public int getIntOr(String key, int d) {
        return prefs.getInt(key, d);
    }

    public long getLongOr(String key, long d) {
        return prefs.getLong(key, d);
    }

    public void setInt(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public void setLong(String key, long value) {
        edit().putLong(key, value).apply();
    }

    public void setFloat(String key, float value) {
        edit().putFloat(key, value).apply();
    }

    public boolean commitFloat(String key, float value) {
        return edit().putFloat(key, value).commit();
    }

    public boolean commitInt(String key, int value) {
        return edit().putInt(key, value).commit();
    }

    public boolean commitLong(String key, long value) {
        return edit().putLong(key, value).commit();
    }

    /**
     * A missing key reads as -1, so a stored -1 cannot be told apart from an absent one; getIntOr
     * takes another default. A value stored under another type makes getInt throw
     * ClassCastException.
     */
    public int getInt(String key) {
        return prefs.getInt(key, -1);
    }

    public long getLong(String key) {
        return prefs.getLong(key, -1);
    }

    public float getFloat(String key) {
        return prefs.getFloat(key, -1.0f);
    }

    /**
     * A missing key starts from 0, not getInt's -1, so the first call stores 1 and a stored 4
     * becomes 5. The read and the apply-based write are separate steps.
     */
    public void incrementInt(String key) {
        setInt(key, getIntOr(key, 0) + 1);
    }
}
