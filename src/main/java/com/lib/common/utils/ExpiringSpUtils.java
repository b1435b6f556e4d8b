/*
 * Keeps values in a named shared-preferences store, each wrapped with its save time and serialised
 * to JSON. Values are handed back only on the same local calendar day they were written. On a
 * later day, get returns null and the typed getters return their defaults. Stale entries are
 * ignored but never deleted.
 */
package com.lib.common.utils;

import android.text.TextUtils;

import com.to.base.common.SharedPrefsWrapper;

public class ExpiringSpUtils {

    public static final String SP_NAME = "SameDaySPUtils";


    public static void put(String key, Object value) {
        // The timestamp is the write time, so writing a key again on a later day makes it readable
        // for that day.
        CacheEntry entry = new CacheEntry(value, System.currentTimeMillis());
        String data = JsonUtils.toJson2(entry);
        SharedPrefsWrapper.getInstance(SP_NAME).setString(key, data);
    }

    /**
     * 立刻存储
     */
    public static void putNow(String key, Object value) {
        CacheEntry entry = new CacheEntry(value, System.currentTimeMillis());
        String data = JsonUtils.toJson2(entry);
        SharedPrefsWrapper.getInstance(SP_NAME).commitString(key, data);
    }

    /**
     * Returns null when the key is absent or empty, when the JSON cannot be parsed into an entry,
     * or when the entry was written on another day.
     */
    public static Object get(String key) {
        String data = SharedPrefsWrapper.getInstance(SP_NAME).getString(key);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Object ret = null;
        CacheEntry entry = JsonUtils.fromJson2(data, CacheEntry.class);
        // For example, a value written at 23:50 and read at 00:10 the next day yields null.
        if (entry != null && DateUtils.isSameDay(entry.timestamp, System.currentTimeMillis())) {
            ret = entry.value;
        }
        return ret;
    }

    public static String getString(String key, String defValue) {
        Object obj = get(key);
        // Falls back to defValue when the value is missing, expired or not a String after
        // deserialisation.
        if (obj instanceof String) {
            return (String) obj;
        }
        return defValue;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object obj = get(key);
        if (obj instanceof Boolean) {
            return (boolean) obj;
        }
        return defValue;
    }

    /**
     * This is the JSON wrapper; timestamp holds epoch milliseconds and is the only field used to
     * judge expiry.
     */
    public static class CacheEntry {
        public Object value;
        public long timestamp;

        public CacheEntry(Object value, long timestamp) {
            this.value = value;
            this.timestamp = timestamp;
        }
    }
}
