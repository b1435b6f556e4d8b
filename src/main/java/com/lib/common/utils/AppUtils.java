/*
 * Reads installed apps and their labels, icons and install time from the package manager, and
 * running services from the activity manager. getInstalledPackages and getPackageNames are further
 * names for getInstalledPackageNames. Cache clearing uses the FileUtils path helpers, and the
 * version name and fast-click checks go to DeviceUtils.
 */
package com.lib.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.to.base.common.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Label of an installed package; "" when the package is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 asks for no extra data; the label can come from a resource, which is why the
            // CharSequence goes through toString.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Icon of an installed package; null when the package is not installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Package names of all installed packages, system ones included, in a new list the caller may
     * change.
     */
    public static List<String> getInstalledPackageNames(Context context) {
        // Flags 0 gives each PackageInfo only its basic fields, which is enough to read
        // packageName.
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        List<String> names = new ArrayList<>();
        for (PackageInfo info : infos) {
            names.add(info.packageName);
        }
        return names;
    }

    public static List<String> getInstalledPackages(Context context) {
        return getInstalledPackageNames(context);
    }

    public static List<String> getPackageNames(Context context) {
        return getInstalledPackageNames(context);
    }

    /**
     * The installed apps the user can manage: no system apps and not this app.
     */
    public static List<PackageInfo> getAppList(Context context) {
        List<PackageInfo> apps = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // An entry with no applicationInfo cannot be checked for the system flag, so it is
            // kept.
            if (info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if (info.packageName.equals(context.getPackageName())) {
                continue;
            }
            apps.add(info);
        }
        return apps;
    }

    /**
     * Whether a service with this class name is running in one of the caller's processes.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service rather than a capped number of them.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            // The full class name is compared, e.g. the value of Service.class.getName(); a simple
            // class name never matches.
            if (service.service != null && className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the package's cache folder on external storage, the folder whose size
     * FileUtils.getAppCachePath gives.
     */
    public static void clearAppCache(Context context, String packageName) {
        // Only the external storage path is used; the context is not read. A missing folder
        // deletes nothing, and the result of deletePath is dropped.
        FileUtils.deletePath(FileUtils.getAppCachePath(packageName));
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    /**
     * When this app was first installed, in ms; 0 when it cannot be read.
     */
    public static long getInstallTime(Context context) {
        try {
            // firstInstallTime keeps the time of the first install; later updates do not change
            // it.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isFastDoubleClick() {
        return DeviceUtils.isFastDoubleClick();
    }
}
