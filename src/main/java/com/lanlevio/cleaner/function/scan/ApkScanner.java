/*
 * Finds APK files through MediaStore's external files table. Each file whose package info can be
 * read becomes a one-record group with its label and icon; the group is added to the summary and
 * reported at once. onScanFinished is called from finally, so it runs after a normal end, after a
 * null cursor return and after a caught exception, with whatever groups were gathered so far.
 */
package com.lanlevio.cleaner.function.scan;

import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanlevio.cleaner.model.junk.RubbishGroup;
import com.lanlevio.cleaner.model.junk.RubbishRecord;
import com.lanlevio.cleaner.model.junk.RubbishSummary;
import com.lib.common.base.BaseApplication;

import java.util.ArrayList;

public class ApkScanner implements Scanner {

    @Override
    public void scan(ScanCallback callback) {
        RubbishSummary hostApp = new RubbishSummary("安装包文件", new ArrayList<>());

        Cursor cursor = null;
        try {
            // _ID is requested but only DATA and SIZE are read below.
            String[] projection = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE
            };

            ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
            Uri uri = MediaStore.Files.getContentUri("external");
            // No selection is passed, so every external file row is read and filtered by suffix in
            // the loop.
            cursor = resolver.query(uri, projection, null, null, null);
            if (cursor == null) {
                return;
            }

            int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(columnIndex);
                long fileSize = cursor.getLong(sizeIndex);

                // The suffix check is case-sensitive, so a file named x.APK is skipped.
                if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".apk")) {
                    RubbishGroup group = parseApk(filePath, fileSize);
                    if (group != null) {
                        hostApp.addGroup(group);
                        if (callback != null) {
                            callback.onGroupFound(group);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop; groups already added stay in the summary that finally
            // reports.
            e.printStackTrace();
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onScanFinished(hostApp);
            }
        }
    }


    /**
     * Returns null when getPackageArchiveInfo cannot parse the archive. Groups are keyed by
     * package name, one per file, so two APKs of the same package give two separate groups.
     */
    private RubbishGroup parseApk(String path, long size) {
        RubbishGroup group;
        RubbishRecord record = new RubbishRecord();
        record.size = size;
        record.filePath = path;
        record.groupType = "TYPE_APK";

        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing both source paths at the archive lets loadLabel and loadIcon read resources
            // from the uninstalled APK file.
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;

            String packageName = info.packageName;
            String appName = (String) appInfo.loadLabel(pm);
            record.appName = appName;
            record.packageName = packageName;
            Drawable icon = appInfo.loadIcon(pm);

            group = new RubbishGroup(packageName, appName, icon);
            group.addItemIfMatch(record, size);
            return group;
        }
        return null;

    }


}
