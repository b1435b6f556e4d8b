/*
 * Callback with two notifications: one for each ScanItem found and one for a new size as a long.
 */
package com.lanlevio.cleaner.function.callback;

import com.lanlevio.cleaner.core.chat.ScanItem;

public interface ScanListener {
    void onItemFound(ScanItem item);

    void onSizeChanged(long size);
}
