/*
 * Reads and writes the screen-source extra and classifies its values, so callers can tell from an
 * intent how a screen was opened. The values are plain ints that only lint checks through
 * SplashSource. getSplashFrom maps a missing intent or extra to NONE, and isValidSource and
 * isFromFunctionGuide test a range or a single value on what it returns.
 */
package com.lanlevio.cleaner.function.splash;

import android.content.Intent;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Carries the source a screen was opened from as an int extra of its intent. 1 to 5 are the
 * items of the resident notification, 6 to 13 the popups shown outside the app, 15 the function
 * guide inside the app.
 */
public class SplashIntents {

    /**
     * Shared key for putSplashFrom and getSplashFrom. A source stored under any other key reads
     * back as NONE.
     */
    private static final String EXTRA_SPLASH_FROM = "intent_key_splash_from";

    /**
     * Source values. The notification values match the request codes and the ClickReceiver cases
     * of NotificationHelper, the popup values the rule sets that BaseGuide picks.
     */
    @IntDef({SplashSource.NONE, SplashSource.NOTIFY_CLEAN, SplashSource.NOTIFY_SPEEDUP,
            SplashSource.NOTIFY_WECHAT, SplashSource.NOTIFY_NETWORK, SplashSource.NOTIFY_COOL,
            SplashSource.POPUP_HOME, SplashSource.POPUP_UNLOCK, SplashSource.POPUP_NETWORK,
            SplashSource.POPUP_CHARGE, SplashSource.POPUP_UNPLUG, SplashSource.POPUP_11,
            SplashSource.POPUP_12, SplashSource.POPUP_BATTERY, SplashSource.FUNCTION_GUIDE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SplashSource {
        // 0 is also the default getSplashFrom passes to getIntExtra, so "no source" and an absent
        // extra read the same.
        int NONE = 0;
        // 常驻通知栏
        int NOTIFY_CLEAN = 1;
        int NOTIFY_SPEEDUP = 2;
        int NOTIFY_WECHAT = 3;
        int NOTIFY_NETWORK = 4;
        int NOTIFY_COOL = 5;
        // 应用外弹窗
        int POPUP_HOME = 6;
        int POPUP_UNLOCK = 7;
        int POPUP_NETWORK = 8;
        int POPUP_CHARGE = 9;
        int POPUP_UNPLUG = 10;
        // POPUP_11 and POPUP_12 lie between 6 and 13, so isValidSource accepts them like the named
        // popups.
        int POPUP_11 = 11;
        int POPUP_12 = 12;
        int POPUP_BATTERY = 13;
        // 功能引导弹窗
        int FUNCTION_GUIDE = 15;
    }

    /**
     * The annotation only lets lint flag other ints; at runtime any int is stored as given.
     */
    public static void putSplashFrom(Intent intent, @SplashSource int from) {
        intent.putExtra(EXTRA_SPLASH_FROM, from);
    }

    /**
     * NONE when the intent carries no source.
     */
    @SplashSource
    public static int getSplashFrom(Intent intent) {
        if (intent == null) {
            return SplashSource.NONE;
        }
        // An extra stored under this key with a type other than int also reads back as NONE.
        return intent.getIntExtra(EXTRA_SPLASH_FROM, SplashSource.NONE);
    }

    /**
     * True for the popups outside the app (6 to 13); these screens use the outside ad scenes.
     */
    public static boolean isValidSource(int from) {
        // Inclusive at both ends: 6 and 13 pass, while 5 (a notification) and 15 (the function
        // guide) do not.
        return from >= SplashSource.POPUP_HOME && from <= SplashSource.POPUP_BATTERY;
    }

    /**
     * The name the cleaning screens use for isFromFunctionGuide.
     */
    public static boolean isFromSource15(Intent intent) {
        return isFromFunctionGuide(intent);
    }

    /**
     * Screens opened from the function guide dialog carry source 15.
     */
    public static boolean isFromFunctionGuide(Intent intent) {
        return getSplashFrom(intent) == SplashSource.FUNCTION_GUIDE;
    }
}
