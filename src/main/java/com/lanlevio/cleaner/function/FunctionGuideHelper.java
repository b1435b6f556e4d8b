package com.lanlevio.cleaner.function;

import android.text.TextUtils;

import com.lanlevio.cleaner.constant.SpKeys;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lib.common.utils.DateUtils;
import com.to.base.common.SharedPrefsWrapper;

import java.util.Arrays;
import java.util.List;

import app.config.CachedConfig;

/**
 * 功能引导弹窗：after one feature finishes, the dialog recommends another one not yet shown today.
 * The remote config (CachedConfig) gives the switch, the shows allowed per day and the minutes
 * between two shows. Day-bound values are stored as "yyyy-MM-dd#value".
 */
public class FunctionGuideHelper {

    private static final String DELIMITER = "#";

    /**
     * The features the dialog can recommend, in the order they are offered.
     */
    private static final List<String> GUIDE_KEYS = Arrays.asList(
            "key_entry_main_clean",
            "key_main_entry_speedup",
            "key_main_entry_we_chat",
            "key_main_entry_short_video",
            "key_main_entry_cooling");

    public static boolean shouldShowGuide() {
        if (!CachedConfig.isSwitchOn()) {
            return false;
        }
        if (getTodayTimes() >= CachedConfig.getCount()) {
            return false;
        }
        long lastTime = SharedPrefsWrapper.getInstance(SpKeys.cacheSpName)
                .getLongOr(SpKeys.funcGuideLastTimeKey, 0);
        return System.currentTimeMillis() - lastTime >= CachedConfig.getInterval() * 60 * 1000L;
    }

    /**
     * The first feature after the finished one, going round the list, that has not been shown
     * today; null when all have been.
     */
    public static String nextUnshownKey(String finishedKey) {
        List<String> shown = Arrays.asList(getTodayRecord().split(","));
        int start = GUIDE_KEYS.indexOf(finishedKey) + 1;
        for (int i = 0; i < GUIDE_KEYS.size(); i++) {
            String key = GUIDE_KEYS.get((start + i) % GUIDE_KEYS.size());
            if (!key.equals(finishedKey) && !shown.contains(key)) {
                return key;
            }
        }
        return null;
    }

    public static void recordGuideShown(String key) {
        SharedPrefsWrapper prefs = SharedPrefsWrapper.getInstance(SpKeys.cacheSpName);
        String record = getTodayRecord();
        record = TextUtils.isEmpty(record) ? key : record + "," + key;
        prefs.setString(SpKeys.funcGuideRecordKey, DateUtils.today() + DELIMITER + record);
        prefs.setString(SpKeys.funcGuideTimesKey, DateUtils.today() + DELIMITER + (getTodayTimes() + 1));
        prefs.setLong(SpKeys.funcGuideLastTimeKey, System.currentTimeMillis());
    }

    public static void reportFunctionGuideShow(String key) {
        StatEventBuilder.create("show_function_guide").put("function", key).send();
    }

    /**
     * misClick is true when the tap hit the dialog outside its action button.
     */
    public static void reportFunctionGuideClick(String key, boolean misClick) {
        StatEventBuilder.create("click_function_guide").put("function", key)
                .put("misClick", String.valueOf(misClick)).send();
    }

    public static void reportFunctionGuideClose(String key) {
        StatEventBuilder.create("close_function_guide").put("function", key).send();
    }

    public static void reportFunctionDetailShow(String key) {
        StatEventBuilder.create("show_function_detail").put("function", key).send();
    }

    public static void reportFunctionDetailClick(String key) {
        StatEventBuilder.create("click_function_detail").put("function", key).send();
    }

    private static int getTodayTimes() {
        String times = getTodayValue(SpKeys.funcGuideTimesKey);
        try {
            return TextUtils.isEmpty(times) ? 0 : Integer.parseInt(times);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String getTodayRecord() {
        return getTodayValue(SpKeys.funcGuideRecordKey);
    }

    /**
     * "" when the stored value belongs to another day or was never stored.
     */
    private static String getTodayValue(String key) {
        String stored = SharedPrefsWrapper.getInstance(SpKeys.cacheSpName).getStringOr(key, "");
        String prefix = DateUtils.today() + DELIMITER;
        return stored.startsWith(prefix) ? stored.substring(prefix.length()) : "";
    }
}
