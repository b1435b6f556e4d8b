/*
 * Picks a directory for offer downloads and builds a per-URL file path inside it. getDownloadDir
 * tries three places in order: the app-specific external files dir (API 18+), then a folder under
 * the shared external storage root (only with WRITE_EXTERNAL_STORAGE granted and over 100 MB
 * free), then the internal files dir. Each external candidate is probed for writability by
 * creating and deleting a random subdirectory. getDownloadPath appends the encoded URL to the
 * chosen dir. The Context is fetched from SdkContext on every call, so nothing is cached and the
 * result can change between calls.
 */
package com.anythink.china.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.anythink.core.common.base.Const;
import com.anythink.core.common.base.SdkContext;
import com.anythink.core.common.utils.StringEncoder;

import java.io.File;
import java.util.UUID;

public final class DownloadDirUtils {

    /**
     * The same name is used under all three candidate roots; under the shared root the package
     * name is appended as a further level.
     */
    private static final String downloadDirName = Const.NAME_PREFIX + "_myoffer_download";

    /**
     * Any exception while reaching the context gives null, which callers turn into no permission
     * or no directory.
     */
    private static Context getAppContext() {
        try {
            return SdkContext.getInstance().getContext().getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean hasExternalStoragePermission() {
        Context context = getAppContext();
        if (context == null) {
            return false;
        }

        try {
            int perm = context.getPackageManager().checkPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    context.getPackageName());
            return perm == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean hasEnoughExternalSpace() {
        long availableBytes = getExternalAvailableBytes();
        // 1024 * 1024 * 100 = 104,857,600 bytes, and the test is strictly greater. An unmounted or
        // unreadable volume reports 0, so it fails.
        return availableBytes > 1024 * 1024 * 100; // 100M
    }

    public static String getDownloadDir() {
        Context context = getAppContext();
        // This is the only way getDownloadDir returns null, because step 3 always produces a
        // directory.
        if (context == null)
            return null;

        File downloadDir = null;

        // 1. 先尝试外置存储下的app专用目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                // If this returns null or anything throws, downloadDir stays null and step 2 runs.
                File externalDir = getAppContext().getExternalFilesDir(null);
                if (externalDir != null) {
                    externalDir = getWritableDir(externalDir);

                    if (externalDir != null) {
                        // Only the parent was probed, so the download subfolder itself is not
                        // created here.
                        downloadDir = new File(externalDir, downloadDirName);
                    }
                }
            } catch (Throwable e) {
            }

        }

        // 2. 再尝试公共的外置存储目录
        if (downloadDir == null && hasExternalStoragePermission()) {
            // For example <storage root>/<prefix>_myoffer_download/<package name>.
            String downloadPath = Environment.getExternalStorageDirectory().getPath() + File.separator + downloadDirName + File.separator + getAppContext().getPackageName();
            downloadDir = new File(downloadPath);
            // mkdirs in the probe creates this whole chain as a side effect, and only the random
            // leaf is deleted afterwards.
            downloadDir = getWritableDir(downloadDir);

            // The space check runs even when the probe failed. Either failure leaves downloadDir
            // null so step 3 takes over.
            if (!hasEnoughExternalSpace()) {
                downloadDir = null;
            }

        }

        // 3. 再退化使用app专用目录
        if (downloadDir == null) {
            // The internal path is neither probed nor created. Callers must create it before
            // writing.
            String downloadPath = getAppContext().getFilesDir().getAbsoluteFile() + File.separator + downloadDirName;
            downloadDir = new File(downloadPath);
        }

        return downloadDir.getAbsolutePath();
    }

    private static long getInternalAvailableBytes() {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            // getBlockSize returns an int that is widened to long here, so the product is computed
            // in long and 4096 * 1,000,000 blocks cannot overflow.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
        return 0;
    }

    private static long getExternalAvailableBytes() {
        // When storage is not mounted this returns 0 without touching StatFs.
        if (isExternalStorageMounted()) {
            try {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                return availableBlocks * blockSize;

            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
            }
        }
        return 0;
    }

    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static String encodeDirName(String dirName) {
        return StringEncoder.encode(dirName);
    }

    // 通过创建一个随机子目录来检查目录是否可写，不可写时返回 null
    private static File getWritableDir(File dir) {
        // A random UUID name keeps the probe from colliding with an existing entry; a leftover
        // empty one is removed first.
        File randFile = new File(dir, "" + UUID.randomUUID());
        if (randFile.exists()) {
            randFile.delete();
        }

        File result = null;

        // mkdirs is false when the directory already exists or cannot be created, so either case
        // marks dir unwritable.
        if (randFile.mkdirs()) {
            randFile.delete();
            result = dir.getAbsoluteFile();
        }

        return result;
    }

    public static String getDownloadPath(String url) {
        String downloadDir = getDownloadDir();
        if (downloadDir == null) {
            return null;
        }

        // The encoded URL becomes the file name directly in the download dir. The result is null
        // only when no context is available.
        return downloadDir + File.separator + encodeDirName(url);
    }

}
