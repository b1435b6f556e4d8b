/*
 * Launches the system package installer for an APK given as a file path or a ready Uri, and checks
 * whether a package is installed. On Android N and above a path becomes a content Uri through a
 * FileProvider, and the read-grant flag is added. The FileProvider authority is the app's package
 * name plus a configurable suffix. Older versions use a plain file Uri. Each method catches any
 * Throwable, logs it and returns false.
 */
package com.to.base.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.to.base.common.LogUtils;

import java.io.File;

/**
 * description APP 安装
 */
public class ApkInstaller {

    /**
     * Must match the authority suffix of the app's FileProvider declaration. Otherwise
     * getUriForFile throws and the path-based install returns false.
     */
    private static String fileProviderSuffix = ".fileprovider";

    /**
     * 设置FileProvider后缀
     * @param fileProviderSuffix
     */
    public static void setFileProviderSuffix(String fileProviderSuffix) {
        ApkInstaller.fileProviderSuffix = fileProviderSuffix;
    }

    /**
     * 根据packageName判断pkg 是否安装
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName){
        PackageInfo packageInfo = null;
        try {
            // Flags 0 request no extra details. A missing package throws NameNotFoundException,
            // which lands in the catch and yields false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            LogUtils.error("ToSdk", "IsPkgInstalled (Throwable)", e);
        }
        return packageInfo != null;
    }

    /**
     * 调用系统安装APk
     *
     * @param fileUri APK 的uri路径
     *
     * @return 是否调用成功
     */
    public static boolean installApkByUri(Context context, Uri fileUri, boolean flag) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Both branches set the same new-task flag, MIME type and extra. Only N and above add
            // read permission for the content Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, flag);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, flag);
            }
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer.
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            LogUtils.error("ToSdk", "installApkByPath (Throwable)", e);
        }
        return false;
    }

    /**
     * 调用系统安装APk
     *
     * @param filePath APK 的本地路径
     *
     * @return 是否调用成功
     */
    public static boolean installApkByPath(Context context, String filePath, boolean flag) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(filePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = getApkUri(context, file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // Here the extra carries the negation of flag, so installApk's false asks the
                // installer to return a result.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, !flag);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, !flag);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            LogUtils.error("ToSdk", "installApkByPath (Throwable)", e);
        }
        return false;
    }

    /**
     * 调用系统安装APk
     *
     * @param filePath APK 的本地路径
     *
     * @return 是否调用成功
     */
    public static boolean installApk(Context context, String filePath) {
        return installApkByPath(context, filePath, false);
    }

    /**
     * Example: package com.example with the default suffix gives the authority
     * com.example.fileprovider.
     */
    public static Uri getApkUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context,
                    context.getPackageName() + fileProviderSuffix, file);
        }
        return Uri.fromFile(file);
    }
}
