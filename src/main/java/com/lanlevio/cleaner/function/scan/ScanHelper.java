/*
 * Shared helpers for scanners: prefix record paths with the storage root and group records by
 * package name.
 */
package com.lanlevio.cleaner.function.scan;

import com.lanlevio.cleaner.model.junk.RubbishRecord;
import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScanHelper {

    public static String toPrefixedPath(String path) {
        String prefix = FileUtils.getRootPath();
        // Plain concatenation with no separator added: with root R and path /a/b the result is
        // R/a/b.
        String prefixed = prefix + path;
        return prefixed;
    }

    /**
     * Records keep their input order within each package, the HashMap gives no order among
     * packages, and records with a null packageName share one group.
     */
    public static Map<String, List<RubbishRecord>> groupByPackage(List<RubbishRecord> allRecords) {
        Map<String, List<RubbishRecord>> map = new HashMap<>();
        for (RubbishRecord record : allRecords) {
            List<RubbishRecord> records = map.get(record.packageName);
            if (records == null) {
                records = new ArrayList<>();
                map.put(record.packageName, records);
            }
            records.add(record);
        }
        return map;
    }
}
