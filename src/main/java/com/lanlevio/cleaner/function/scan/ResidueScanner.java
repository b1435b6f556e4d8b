/*
 * Finds leftover folders of uninstalled apps. Residue records are taken, excluding installed
 * package names, and grouped by package. Each folder under the storage root is measured, and every
 * group is reported with one shared icon. Groups with a positive total are pre-selected into the
 * summary sent to onScanFinished.
 */
package com.lanlevio.cleaner.function.scan;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanlevio.cleaner.R;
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

public class ResidueScanner implements Scanner {

    private ScanCallback callback;
    /**
     * Loaded once per scanner instance and shared by every group it creates.
     */
    private Drawable residueIcon = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.ic_clean_detail_residue);


    @Override
    public void scan(ScanCallback callback) {
        RubbishSummary hostApp = new RubbishSummary("卸载残留", new ArrayList<>());
        this.callback = callback;
        List<String> apkExisting = AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
        List<RubbishRecord> allRecords = RubbishUtils.getResidueExcluding(apkExisting);

        Map<String, List<RubbishRecord>> map = ScanHelper.groupByPackage(allRecords);
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String packName = iterator.next();
            List<RubbishRecord> records = map.get(packName);
            String pName = AppUtils.getAppName(BaseApplication.getInstance(), packName);


            RubbishGroup rubbishGroup = new RubbishGroup(packName, pName, residueIcon);

            for (RubbishRecord record : records) {
                String path = ScanHelper.toPrefixedPath(record.filePath);
                record.filePath = path;

                long totalSize = FileUtils.getFolderSize(new File(path));
                record.size = totalSize;
                rubbishGroup.addItemIfMatch(record, totalSize);
                // Each record overwrites the title, so the group ends with the last record's
                // appName; records named A then B leave the title B.
                rubbishGroup.setTitle(record.appName);
            }
            if (this.callback != null) {
                this.callback.onGroupFound(rubbishGroup);
            }
            // Groups of 0 bytes are still reported above but are not added to the summary.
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
