/*
 * Thin wrapper that forwards every widget question and the pin request to WidgetManager. Its only
 * addition is the bookkeeping for prompts the cleaner raises on its own.
 */
package com.lanlevio.cleaner.function.widget;

import android.content.Context;

import com.lanlevio.cleaner.constant.SpKeys;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.to.base.common.SharedPrefsWrapper;

import app.withdraw.widget.WidgetManager;

/**
 * The cleaner's entry to the home-screen widget. Pinning and the added state belong to
 * WidgetManager, which owns the app's widget; requests from here use its scene 1. An automatic
 * request (the prompt after a clean) also stores its time, so the cleaner page prompts at most
 * once a day.
 */
public class AppWidgetHelper {

    /**
     * Created eagerly with the class. The constructor is private and empty, so no state exists
     * here beyond what WidgetManager keeps.
     */
    private static final AppWidgetHelper instance = new AppWidgetHelper();

    public static AppWidgetHelper getInstance() {
        return instance;
    }

    private AppWidgetHelper() {
    }

    public boolean canPinWidget(Context context) {
        return WidgetManager.getInstance().canPinWidget(context);
    }

    public boolean isWidgetAdded() {
        return WidgetManager.getInstance().isWidgetAdded();
    }

    /**
     * auto is true when the app asks on its own, false when the user tapped the widget entry.
     */
    public void requestPinWidget(Context context, boolean auto) {
        if (auto) {
            // The time is stored on every automatic request, even when the widget cannot be pinned
            // or is already added, so the daily limit counts the attempt, not a shown guide.
            SharedPrefsWrapper.getInstance(SpKeys.cacheSpName)
                    .setLong(SpKeys.autoWidgetTimeKey, System.currentTimeMillis());
            if (canPinWidget(context) && !isWidgetAdded()) {
                StatEventBuilder.create("show_widget_guide").send();
            }
        }
        // Called in every case; whether a pin dialog appears is left to WidgetManager.
        WidgetManager.getInstance().addWidget(context, WidgetManager.SCENE_1);
    }
}
