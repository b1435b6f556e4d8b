/*
 * Measures video cache folders from the full video record list, with no installed-app filter,
 * grouped by package. Every group is reported, and groups with a positive total are pre-selected
 * into the summary sent to onScanFinished.
 */
package com.lanlevio.cleaner.function.scan;

import com.lanlevio.cleaner.db.RubbishUtils;
import com.lanlevio.cleaner.model.junk.RubbishGroup;
import com.lanlevio.cleaner.model.junk.RubbishRecord;
import com.lanlevio.cleaner.model.junk.RubbishSummary;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoCacheScanner implements Scanner {
    @Override
    public void scan(ScanCallback callback) {
        RubbishSummary hostApp = new RubbishSummary("视频缓存", new ArrayList<>());

        List<RubbishRecord> allRecords = RubbishUtils.getVideoRecords();

        Map<String, List<RubbishRecord>> map = ScanHelper.groupByPackage(allRecords);
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String packName = iterator.next();
            List<RubbishRecord> records = map.get(packName);

            // The title comes from the first record; the list always has one, because
            // groupByPackage creates a list only when it adds a record.
            RubbishGroup rubbishGroup = new RubbishGroup(packName, records.get(0).appName);
            for (RubbishRecord record : records) {
                String path = ScanHelper.toPrefixedPath(record.filePath);
                record.filePath = path;

                long totalSize = FileUtils.getFolderSize(new File(path));
                record.size = totalSize;
                rubbishGroup.addItemIfMatch(record, totalSize);
            }

            // The callback is not stored in a field, so each call checks the parameter for null.
            if (callback != null) {
                callback.onGroupFound(rubbishGroup);
            }
            // A group measuring 0 bytes is reported but left out of the summary.
            if (rubbishGroup.getTotalSize() > 0) {
                rubbishGroup.setSelected(true);
                hostApp.addGroup(rubbishGroup);
            }
        }

        if (callback != null) {
            callback.onScanFinished(hostApp);
        }

    }
}
