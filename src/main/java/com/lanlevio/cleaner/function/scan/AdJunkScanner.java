/*
 * Finds ad junk for installed apps. It looks up the ad records that match installed package names
 * and groups them by package. It measures each record's folder under the storage root and reports
 * every group. Only groups with a positive total are pre-selected into the summary passed to
 * onScanFinished.
 */
package com.lanlevio.cleaner.function.scan;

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

public class AdJunkScanner implements Scanner {

    private ScanCallback callback;

    @Override
    public void scan(ScanCallback callback) {
        RubbishSummary hostApp = new RubbishSummary("广告垃圾", new ArrayList<>());
        // Stored in a field, so each scan call replaces the callback used by the previous one.
        this.callback = callback;
        List<String> usefulApps = AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
        List<RubbishRecord> allRecords = RubbishUtils.getAdRecordsMatching(usefulApps);

        Map<String, List<RubbishRecord>> map = ScanHelper.groupByPackage(allRecords);
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String packName = iterator.next();
            List<RubbishRecord> records = map.get(packName);
            String pName = AppUtils.getAppName(BaseApplication.getInstance(), packName);

            RubbishGroup rubbishGroup = new RubbishGroup(packName, pName);

            for (RubbishRecord record : records) {
                String path = ScanHelper.toPrefixedPath(record.filePath);
                // The record keeps the full path, so later users of the record see the rooted
                // path.
                record.filePath = path;

                long totalSize = FileUtils.getFolderSize(new File(path));
                record.size = totalSize;
                rubbishGroup.addItemIfMatch(record, totalSize);
            }
            // Groups are reported even when their folders measure 0 bytes; such a group reaches
            // onGroupFound but is left out of the summary.
            if (this.callback != null) {
                this.callback.onGroupFound(rubbishGroup);
            }
            if (rubbishGroup.getTotalSize() > 0) {
                rubbishGroup.setSelected(true);
                hostApp.addGroup(rubbishGroup);
            }
        }

        if (this.callback != null) {
            this.callback.onScanFinished(hostApp);
        }

    }


}
