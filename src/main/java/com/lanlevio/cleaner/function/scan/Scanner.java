/*
 * Contract for junk scanners: scan is marked to run on a worker thread and reports groups as it
 * finds them, then a summary.
 */
package com.lanlevio.cleaner.function.scan;

import androidx.annotation.WorkerThread;

import com.lanlevio.cleaner.model.junk.RubbishGroup;
import com.lanlevio.cleaner.model.junk.RubbishSummary;

public interface Scanner {
    @WorkerThread
    void scan(ScanCallback callback);

    public static interface ScanCallback {
        void onGroupFound(RubbishGroup group);

        void onScanFinished(RubbishSummary summary);
    }
}
