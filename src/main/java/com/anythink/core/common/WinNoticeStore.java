/*
 * Stores win-notice data in the SpKeys.PREF_NAME preferences through PrefsHelper. A string value
 * is kept under the key itself, and an int flag is kept under the key plus "_win_notice". The
 * singleton holds no state, and every method is static.
 */
package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.common.base.SpKeys;
import com.anythink.core.common.logging.PrefsHelper;

public final class WinNoticeStore {
    private static WinNoticeStore instance;

    private WinNoticeStore() {
    }

    public synchronized static WinNoticeStore getInstance() {
        if (instance == null) {
            instance = new WinNoticeStore();
        }
        return instance;
    }

    /**
     * True only when the stored flag is exactly 1; a missing flag reads as 0, so it returns false.
     */
    private static boolean hasWinNotice(Context context, String adUnitId) {
        return PrefsHelper.getInt2(context, SpKeys.PREF_NAME, adUnitId + "_win_notice", 0) == 1;
    }

    private static String getWinNotice(Context context, String key) {
        return PrefsHelper.getString2(context, SpKeys.PREF_NAME, key, "");
    }

    /**
     * For example, ad unit "u1" gets "u1_win_notice"=1, so hasWinNotice then returns true.
     */
    private static void markWinNotice(Context context, String adUnitId) {
        PrefsHelper.putInt(context, SpKeys.PREF_NAME, adUnitId + "_win_notice", 1);
    }

    public static void saveValue(Context context, String key, String value) {
        PrefsHelper.putString(context, SpKeys.PREF_NAME, key, value);
    }

    /**
     * Removes both the value and its flag, so a later hasWinNotice for the same id returns false
     * and getWinNotice returns "".
     */
    public static void clear(Context context, String key) {
        PrefsHelper.removePreference(context, SpKeys.PREF_NAME, key);
        PrefsHelper.removePreference(context, SpKeys.PREF_NAME, key + "_win_notice");
    }
}
