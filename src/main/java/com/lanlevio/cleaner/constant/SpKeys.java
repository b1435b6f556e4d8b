/*
 * Collects the string keys, and the file name, used to read and write one shared-preferences
 * store. Changing any key's value orphans data already saved under the old one.
 */
package com.lanlevio.cleaner.constant;

/**
 * @description sp的key
 */
public interface SpKeys {
    /**
     * Names the preferences file that the keys below belong to; the keys only have meaning inside
     * that file.
     */
    String cacheSpName = "cleaner_cache";
    /**
     * 首次进入APP
     */
    String firstEnterKey = "sp_key_first_enter";
    String firstEnterMainKey = "sp_key_first_enter_main";
    /**
     * 自动显示壁纸
     */
    String autoShowWallpaperKey = "sp_key_auto_show_wall_paper";

    String widgetAddedKey = "sp_key_widget_added";
    String hideIAwaKey = "sp_key_hide_i_awa=";
    String autoWidgetTimeKey = "sp_key_auto_widget_time";

    String todayStrKey = "sp_key_today_str";
    String interstitialAdTodayKey = "sp_key_interstitial_ad_today_str";

    /**
     * The show-time and show-times keys differ only by a trailing s, so take care not to swap
     * them; the external guide keys follow the same pattern.
     */
    String interstitialAdShowTimeKey = "sp_key_interstitial_ad_show_time";
    String interstitialAdShowTimesKey = "sp_key_interstitial_ad_show_times";

    String accLastTimeKey = "sp_key_acc_last_time";
    String testingLastLiveTimeKey = "sp_key_testing_last_live_time";
    String permissionGuideLastTimeKey = "sp_key_permission_guide_last_time";
    String externalGuideShowTimesKey = "sp_key_external_guide_show_times";
    String externalGuideShowTimeKey = "sp_key_external_guide_show_time";

    String allCleanSizeKey = "key_all_clean_size";

    String hasAutoStartAccKey = "sp_key_has_auto_start_acc";
    String hasUsedOneKeyCleanKey = "sp_key_has_used_one_key_clean";
    String unlockNotificationClearKey = "sp_key_unlock_notification_clear";
    /**
     * These values are upper-case, unlike the sp_key_ ones. The stored strings, not the field
     * names, are what must stay stable.
     */
    String funcGuideTimesKey = "SP_KEY_SHOW_FUNC_GUIDE_TIMES";
    String funcGuideRecordKey = "SP_KEY_SHOW_FUNC_GUIDE_RECORD";
    String funcGuideLastTimeKey = "SP_KEY_SHOW_FUNC_GUIDE_LAST_TIME";
    String lockerFeedsShowTimeKey = "SP_KEY_LOCKER_FEEDS_SHOW_TIME";
    String baiduFeedsUuidKey = "SP_KEY_BAI_DU_FEEDS_UUID";

    String externalNeverNotifyKey = "SP_KEY_EXTERNAL_NEVER_NOTIFY";
    String notificationRedDotKey = "SP_KEY_NOTIFICATION_RED_DOT";
}
