/*
 * Chooses a directory the app can write to, taking the first of three candidates that passes: the
 * app-specific external files directory on API level 18 and up, then a folder named after the
 * package at the root of shared external storage, and finally internal files storage. A candidate
 * counts as writable when probeDir can create and remove a random subdirectory in it. The
 * shared-storage choice also needs the write permission and more than 30 MB free.
 */
package com.anythink.core.common.logging;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.UUID;

public final class StorageDirs {

    public static File getCacheDir(Context context) {
        File externalCacheDir = null;
        // Any exception here is swallowed, so the search falls through to the shared-storage
        // candidate.
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                File externalFilesDir = context.getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    externalCacheDir = probeDir(externalFilesDir);
                    if (externalCacheDir != null) {
                        return externalCacheDir;
                    }
                }
            } catch (Throwable e) {
            }
        }
        if (externalCacheDir == null && hasStoragePermission(context)) {
            String absolutePath = Environment.getExternalStorageDirectory().getPath() + File.separator + context.getPackageName();
            externalCacheDir = probeDir(new File(absolutePath));
            // requires more than 30 MB of free external space
            boolean enoughSpace = getAvailableExternalSpace() > 31457280;
            if (!enoughSpace) {
                externalCacheDir = null;
            }
        }
        return externalCacheDir == null ? new File(context.getFilesDir().getAbsoluteFile().getAbsolutePath()) : externalCacheDir;
    }

    private static boolean hasStoragePermission(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // A result of 0 is PackageManager.PERMISSION_GRANTED; any exception counts as not
            // granted.
            return context.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName()) == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long getAvailableExternalSpace() {
        long blockSize;
        int availableBlocks;
        String externalStorageState = Environment.getExternalStorageState();
        if ("mounted".equals(externalStorageState)) {
            try {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getAvailableBlocks();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            } catch (Error error) {
                return 0;
            }
            // blockSize is a long, so the product is computed in long: 10,000 blocks of 4,096
            // bytes give 40,960,000 bytes, above the 30 MB threshold.
            return availableBlocks * blockSize;
        }
        return 0;
    }

    // Returns the directory if a random subdirectory can be created in it, otherwise null.
    private static File probeDir(File file) {
        // The random UUID name keeps the probe apart from real content; a leftover entry with that
        // name is deleted first.
        File probeFile = new File(file, "" + UUID.randomUUID());
        if (probeFile.exists()) {
            probeFile.delete();
        }
        if (probeFile.mkdirs()) {
            probeFile.delete();
            return file.getAbsoluteFile();
        }
        return null;
    }

    private static boolean hasEnoughSpace() {
        return getAvailableExternalSpace() > 31457280;
    }
}
