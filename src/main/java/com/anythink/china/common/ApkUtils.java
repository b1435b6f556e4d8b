/*
 * Reads the package name from an APK archive through PackageManager and checks whether a package
 * is installed on the device. isApkInstalled chains the two and treats an unreadable name as not
 * installed. getApkPackageName and launchApp catch any Throwable, while isAppInstalled catches
 * only NameNotFoundException.
 */
package com.anythink.china.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

public final class ApkUtils {

    /**
     * @return false 如果参数错误或无法读取包名。
     */
    private static boolean isApkInstalled(Context activity, File apkFile) {
        if (activity == null || apkFile == null){
            return false;
        }

        String pkgName = getApkPackageName(activity, apkFile);
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        return isAppInstalled(activity, pkgName);
    }

    public static String getApkPackageName(Context activity, File apkFile) {
        if (activity == null || apkFile == null){
            return "";
        }

        try {
            PackageManager pm = activity.getPackageManager();
            String apkPath = apkFile.getAbsolutePath();
            // getPackageArchiveInfo parses the file without installing it and gives null for an
            // archive it cannot parse, which falls through to the empty string below.
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return info.packageName;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }

    private static void launchApp(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a non-Activity context
                // such as the application context fails.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // The lookup's result is ignored: reaching the next line means the package exists, and
            // an unknown name throws NameNotFoundException.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
