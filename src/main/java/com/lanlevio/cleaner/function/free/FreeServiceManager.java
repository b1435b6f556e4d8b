/*
 * Answers whether the keep-alive helpers are on. The accessibility switch is read from the secure
 * settings, and whether a service is running is asked of AppUtils by class name. isActive needs
 * both checks for FreeService, and start sends the user to the system screen where the switch
 * lives.
 */
package com.lanlevio.cleaner.function.free;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.fanjun.keeplive.service.LiveWallPaper;
import com.lib.common.utils.AppUtils;

/**
 * State of the two keep-alive helpers the permission rows offer: the accessibility service
 * FreeService, and KeepLive's live wallpaper service.
 */
public class FreeServiceManager {

    /**
     * The accessibility service is switched on and running.
     */
    public static boolean isActive(Context context) {
        // The switch alone is not enough: the service must also show as running, and either check
        // failing gives false.
        return isFreeServiceActive(context) && isServiceAlive(FreeService.class, context);
    }

    /**
     * The user has switched FreeService on in the accessibility settings.
     */
    public static boolean isFreeServiceActive(Context context) {
        // The setting is one string of flattened component names separated by ':', and is null or
        // empty when no service is enabled.
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName service = new ComponentName(context, FreeService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String name : splitter) {
            // unflattenFromString expands an entry such as "pkg/.FreeService" into the full class
            // name, so short and long forms both match. A malformed entry gives null and never
            // equals.
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWallpaperServiceAlive(Context context) {
        return isServiceAlive(LiveWallPaper.class, context);
    }

    public static boolean isServiceAlive(Class<?> serviceClass, Context context) {
        return AppUtils.isServiceRunning(context, serviceClass.getName());
    }

    /**
     * Opens the system accessibility settings, where the user switches FreeService on.
     */
    public static void start(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // Needed because context may be an application or service context, which cannot start an
        // activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
