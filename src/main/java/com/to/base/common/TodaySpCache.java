/*
 * Caches values in the shared-preferences file named by SP_NAME that count only on the day they
 * were written. Each write wraps the value in JSON with the current time. Each read returns the
 * value only if that time falls on the same day as now, and null otherwise; typed getters then
 * swap null for a default.
 */
package com.to.base.common;

import android.text.TextUtils;

import com.lib.common.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TodaySpCache {

    public static final String SP_NAME = "ToDaySPUtils";

    public static <T> void putToday(String key, T value) {
        SharedPrefsWrapper.getInstance(SP_NAME).setString(key, toTimedJson(System.currentTimeMillis(), value));
    }

    /**
     * Unlike putToday, this returns the result of commitString to the caller.
     */
    public static <T> boolean commitToday(String key, T value) {
        return SharedPrefsWrapper.getInstance(SP_NAME).commitString(key, toTimedJson(System.currentTimeMillis(), value));
    }

    /**
     * A JSONException is only printed, so the string may lack fields; a null value leaves no
     * "value" key, which later reads as null.
     */
    private static <T> String toTimedJson(long timeTamp, T value) {
        JSONObject js = new JSONObject();
        try {
            js.put("time", timeTamp);
            js.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js.toString();
    }


    /**
     * The cast to T is unchecked, so a stored type that differs from the caller's leads to a
     * ClassCastException at the caller's assignment rather than here.
     */
    public static <T> T getToday(String key) {
        String value = SharedPrefsWrapper.getInstance(SP_NAME).getString(key);

        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject js = new JSONObject(value);
                // A missing time yields 0, so the entry is compared as if written at the epoch.
                long time = js.optLong("time");
                T t = (T) js.opt("value");
                // Stale entries are not removed; they simply read as null.
                if (DateUtils.isSameDay(time, System.currentTimeMillis())) {
                    return t;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public static String getTodayString(String key, String defValue) {
        String value = getToday(key);
        return value == null ? defValue : value;
    }

    public static boolean getTodayBoolean(String key, boolean defValue) {
        // The stored value must come back as a Boolean for this unboxing to work.
        Boolean value = getToday(key);
        return value == null ? defValue : value;
    }

    public static int getTodayInt(String key, int defValue) {
        Integer value = getToday(key);
        return value == null ? defValue : value;
    }

}
