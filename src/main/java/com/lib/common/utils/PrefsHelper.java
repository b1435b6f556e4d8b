package com.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.common.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * One SharedPreferences file of the app, opened by name in MODE_PRIVATE. getPrefs, getInstance,
 * of, forName and getSp all return the same shared helper for a name. Writes use apply(), except
 * putStringNow, which commits before it returns.
 */
public class PrefsHelper {

    private static final Map<String, PrefsHelper> HELPERS = new HashMap<>();

    private final SharedPreferences prefs;

    private PrefsHelper(String name) {
        prefs = BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsHelper getPrefs(String name) {
        PrefsHelper helper = HELPERS.get(name);
        if (helper == null) {
            helper = new PrefsHelper(name);
            HELPERS.put(name, helper);
        }
        return helper;
    }

    public static PrefsHelper getInstance(String name) {
        return getPrefs(name);
    }

    public static PrefsHelper of(String name) {
        return getPrefs(name);
    }

    public static PrefsHelper forName(String name) {
        return getPrefs(name);
    }

    public static PrefsHelper getSp(String name) {
        return getPrefs(name);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putStringNow(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * 0 when the key is not set.
     */
    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
