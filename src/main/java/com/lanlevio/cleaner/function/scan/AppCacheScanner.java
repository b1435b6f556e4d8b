/*
 * Measures app cache in two passes. First, cache records that match installed packages are grouped
 * by package, measured under the storage root and reported. A group is kept when its total is
 * positive, and each handled package is then struck off the installed list. Second, each remaining
 * installed app gets one record for its app cache path, unless it is a system app or this app
 * itself; that group is kept and reported only when its size is positive. The summary goes to
 * onScanFinished at the end.
 */
package com.lanlevio.cleaner.function.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanlevio.cleaner.db.RubbishUtils;
import com.lanlevio.cleaner.model.junk.RubbishGroup;
import com.lanlevio.cleaner.model.junk.RubbishRecord;
import com.lanlevio.cleaner.model.junk.RubbishSummary;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppCacheScanner implements Scanner {

    private PackageManager packageManager;
    private ScanCallback callback;

    public AppCacheScanner() {
        packageManager = BaseApplication.getInstance().getPackageManager();
    }

    @Override
    public void scan(ScanCallback callback) {
        RubbishSummary hostApp = new RubbishSummary("应用缓存", new ArrayList<>());
        this.callback = callback;
        List<String> allApks = AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
        List<RubbishRecord> allRecords = RubbishUtils.getCacheRecordsMatching(allApks);
        Map<String, List<RubbishRecord>> map = ScanHelper.groupByPackage(allRecords);
        Iterator<String> iterator = map.keySet().iterator();

        while (iterator.hasNext()) {
            String packName = iterator.next();

            List<RubbishRecord> records = map.get(packName);
            String pName = AppUtils.getAppName(BaseApplication.getInstance(), packName);

            RubbishGroup rubbishGroup = new RubbishGroup(packName, pName);

            for (RubbishRecord record : records) {
                String path = ScanHelper.toPrefixedPath(record.filePath);
                record.filePath = path;

                long totalSize = FileUtils.getFolderSize(new File(path));
                record.size = totalSize;
                rubbishGroup.addItemIfMatch(record, totalSize);
            }
            if (this.callback != null) {
                this.callback.onGroupFound(rubbishGroup);
            }
            if (rubbishGroup.getTotalSize() > 0) {
                rubbishGroup.setSelected(true);
                hostApp.addGroup(rubbishGroup);
            }
            // Removing the package keeps the second pass from measuring an app that already has a
            // record group.
            allApks.remove(packName);
        }


        //扫描其他应用缓存（没有缓存目录的、非系统应用）
        for (String apk : allApks) {
            // If the lookup throws NameNotFoundException, the app is treated as non-system and
            // still measured.
            try {
                ApplicationInfo pInfo = packageManager.getApplicationInfo(apk, 0);
                if ((pInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    //系统应用，不计入扫描结果
                    continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //忽略自身
            if (apk.equals(BaseApplication.getInstance().getPackageName())) {
                continue;
            }

            RubbishGroup rubbishGroup = new RubbishGroup(apk, AppUtils.getAppName(BaseApplication.getInstance(), apk));
            RubbishRecord record = new RubbishRecord();
            record.packageName = apk;
            record.filePath = FileUtils.getAppCachePath(apk);

            long totalSize = FileUtils.getFolderSize(new File(record.filePath));
            record.size = totalSize;
            // Unlike the first pass, groups here are reported only when their size is positive.
            if (totalSize > 0) {
                rubbishGroup.addItemIfMatch(record, totalSize);
                hostApp.addGroup(rubbishGroup);
                rubbishGroup.setSelected(true);
                if (this.callback != null) {
                    this.callback.onGroupFound(rubbishGroup);
                }
            }
        }

        if (this.callback != null) {
            this.callback.onScanFinished(hostApp);
        }

    }
}
