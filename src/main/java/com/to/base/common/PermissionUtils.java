/*
 * Gives one version-gated answer about storage mode. It asks the system only on API 29 and later.
 */
package com.to.base.common;

import android.os.Build;
import android.os.Environment;

public class PermissionUtils {

    /**
     * Whether the app still sees external storage the pre-scoped way. Before Android 10 storage is
     * always legacy; on Android 10 and later the system decides (requestLegacyExternalStorage).
     */
    public static boolean isLegacyStorageEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Environment.isExternalStorageLegacy exists only from API 29, so the version gate
            // keeps older devices from calling it.
            return Environment.isExternalStorageLegacy();
        }
        return true;
    }
}
