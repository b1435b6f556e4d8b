/*
 * Stand-in for com.fanjun.keeplive.short_.continue__2, an obfuscated name in a customised build of
 * fanjun's KeepLive (not served by any registry): the library's ServiceUtils.
 * void__4(Context, className) = isServiceRunning: whether a service of that class is running, as
 * ActivityManager reports it.
 */
package com.fanjun.keeplive.short_;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class continue__2 {

    private continue__2() {
    }

    public static boolean void__4(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
