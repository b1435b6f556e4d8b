/*
 * Maps a popup source type to a name through popupName and builds each stat event name around it;
 * types with no name send nothing. saveGuideShow separately keeps a per-day show count and the
 * last show time in the cache preferences. All methods are static, and the class keeps no state of
 * its own.
 */
package com.lanlevio.cleaner.view.page.guide;

import com.lanlevio.cleaner.constant.SpKeys;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lib.common.utils.DateUtils;
import com.to.base.common.SharedPrefsWrapper;

/**
 * Stat events and show record of the popups shown outside the app. Each popup kind with an event
 * name (home 6, unlock 7, switch_network 8, charge 9, unplug 10) has show_X_popup,
 * click_X_popup, trigger_page_from_X_popup, show_page_from_X_popup and show_ad_from_X_popup; the
 * other source types send nothing.
 */
public class SGM {

    /**
     * Separates the day from the count in the stored value.
     */
    private static final String DELIMITER = "#";

    /**
     * The popup was started.
     */
    public static void onTriggerPopup(int type) {
        send("trigger_page_from_", type, "_popup");
    }

    public static void onShowPopup(int type) {
        send("show_", type, "_popup");
    }

    /**
     * action: 1 a button, 2 the popup body, 3 the countdown ended.
     */
    public static void onClickPopup(int type, int action) {
        String name = popupName(type);
        if (name != null) {
            // The action code is sent as a string property.
            StatEventBuilder.create("click_" + name + "_popup")
                    .put("action", String.valueOf(action)).send();
        }
    }

    /**
     * The page the popup leads to was shown.
     */
    public static void onShowPage(int type) {
        send("show_page_from_", type, "_popup");
    }

    public static void onShowAd(int type) {
        // NFActivity calls this with the source its function was opened from.
        send("show_ad_from_", type, "_popup");
    }

    /**
     * Records one more popup shown today and the time of it.
     */
    public static void saveGuideShow() {
        SharedPrefsWrapper prefs = SharedPrefsWrapper.getInstance(SpKeys.cacheSpName);
        // Example: stored "<today>#3" matches the prefix, gives 3 and writes "<today>#4". An empty
        // value or one from another day does not match, so the count starts again at 1.
        String prefix = DateUtils.today() + DELIMITER;
        String stored = prefs.getStringOr(SpKeys.externalGuideShowTimesKey, "");
        int times = 0;
        if (stored.startsWith(prefix)) {
            try {
                times = Integer.parseInt(stored.substring(prefix.length()));
            } catch (NumberFormatException ignored) {
                // An unreadable count also starts again at 1.
                times = 0;
            }
        }
        prefs.setString(SpKeys.externalGuideShowTimesKey, prefix + (times + 1));
        // Stored in epoch milliseconds, apart from the daily counter.
        prefs.setLong(SpKeys.externalGuideShowTimeKey, System.currentTimeMillis());
    }

    private static void send(String before, int type, String after) {
        String name = popupName(type);
        if (name != null) {
            StatEventBuilder.create(before + name + after).send();
        }
    }

    private static String popupName(int type) {
        // Returning null here is what makes send and onClickPopup skip the event.
        switch (type) {
            case 6:
                return "home";
            case 7:
                return "unlock";
            case 8:
                return "switch_network";
            case 9:
                return "charge";
            case 10:
                return "unplug";
            default:
                return null;
        }
    }
}
