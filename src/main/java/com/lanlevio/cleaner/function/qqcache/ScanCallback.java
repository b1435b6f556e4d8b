/*
 * Listener that takes one FileEntry per found file plus a long byte count.
 */
package com.lanlevio.cleaner.function.qqcache;

import com.lanlevio.cleaner.model.chat.FileEntry;

public interface ScanCallback {

    void onFile(FileEntry entry);

    void onProgress(long bytesScanned);
}
