/*
 * Helpers for sizing, deleting and locating files on external storage, turning picked uris into
 * paths, and reading or writing bitmaps. getFolderSize and deleteRecursively both walk a folder
 * tree depth-first. getRealPath chooses a lookup by scheme and document provider and ends in
 * queryDataColumn for content uris. delete and deleteFile are further names for deletePath.
 */
package com.lib.common.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * The units are binary: 1 KB is 1024 bytes.
     */
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * Two decimals with the unit right after the number, like the counter in CommonCleanFragment:
     * 512 gives "512B", 1536 gives "1.50KB", 10485760 gives "10.00MB".
     */
    public static String formatFileSize(long size) {
        // #0.00 keeps at least one integer digit and always two decimals, so 0.5 prints 0.50. The
        // decimal sign follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        if (size < KB) {
            return size + "B";
        } else if (size < MB) {
            return decimalFormat.format((double) size / KB) + "KB";
        } else if (size < GB) {
            return decimalFormat.format((double) size / MB) + "MB";
        }
        // Anything of 1 GB or more stays in GB: 2199023255552 bytes prints 2048.00GB.
        return decimalFormat.format((double) size / GB) + "GB";
    }

    /**
     * Total bytes of a file, or of every file under a folder. A missing path gives 0.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the folder cannot be read; such a folder counts as 0 instead
        // of failing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child is summed by this same method, so nested folders add up at any depth.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    public static void deleteFileIfPresent(String path) {
        if (path == null) {
            return;
        }
        deleteFileIfPresent(new File(path));
    }

    public static void deleteFileIfPresent(File file) {
        if (file != null && file.exists()) {
            // The result of delete is dropped; a caller that needs to know whether it worked uses
            // deletePath.
            file.delete();
        }
    }

    /**
     * Deletes a file, or a folder with everything under it. False when the path did not exist or
     * could not be removed.
     */
    public static boolean deletePath(String path) {
        if (path == null) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    public static boolean delete(String path) {
        return deletePath(path);
    }

    public static boolean deleteFile(String path) {
        return deletePath(path);
    }

    private static boolean deleteRecursively(File file) {
        // Children go first because File.delete removes only an empty folder.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // A child that fails to delete is skipped here, but the folder then stays
                    // non-empty and the final delete returns false.
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 外部存储根目录, e.g. "/storage/emulated/0", without a trailing separator.
     */
    public static String getRootPath() {
        return getRootDirectory().getAbsolutePath();
    }

    public static File getRootDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The external cache folder of a package: root + "/Android/data/" + package + "/cache".
     */
    public static String getAppCachePath(String packageName) {
        // For package a.b this gives the root followed by /Android/data/a.b/cache.
        return getRootPath() + File.separator + "Android" + File.separator + "data"
                + File.separator + packageName + File.separator + "cache";
    }

    public static boolean isNoMediaFile(File file) {
        // Only the exact name .nomedia matches; the folder the file is in is not checked.
        return file != null && ".nomedia".equals(file.getName());
    }

    /**
     * File path behind a picked uri: the path of a file uri; for a document of the external
     * storage, downloads or media provider, the file its document id names; else the DATA column
     * of a content uri. Null when the provider has no file path for it.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri without a scheme is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids look like kind:rest, e.g. primary:DCIM/a.jpg or image:42, and split[0]
            // holds the storage or media kind.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume is resolved; ids of other volumes give null.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + File.separator + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // raw: ids already carry the file path after the prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring("raw:".length());
                }
                try {
                    // Other download ids are numeric row ids; an id that is not a number gives
                    // null instead of throwing.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                // split[1] is the row id inside the chosen media table, so image:42 selects _id 42
                // of the images table.
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                        new String[]{split[1]});
            }
            return null;
        }
        // Other schemes, such as http, have no local file.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        return queryDataColumn(context, uri, null, null);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection,
                                          String[] selectionArgs) {
        String path = null;
        Cursor cursor = null;
        try {
            // Only the DATA column is requested; a provider that does not offer it gives index -1
            // and a null path.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Any failure of the query, e.g. a SecurityException without read permission, is
            // logged and leaves the path null.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Null when the file is missing or not an image BitmapFactory can read.
     */
    public static Bitmap loadBitmap(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static void saveBitmapToFile(Bitmap bitmap, String path, int quality,
                                        Bitmap.CompressFormat format) throws IOException {
        // The stream is opened before the try, so a failure to open throws IOException with
        // nothing to close.
        OutputStream out = new FileOutputStream(path);
        try {
            // quality runs from 0 to 100 and is ignored by lossless formats such as PNG.
            bitmap.compress(format, quality, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
