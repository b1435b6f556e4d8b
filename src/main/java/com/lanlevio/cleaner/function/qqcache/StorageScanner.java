/*
 * Answers questions about the root storage: its capacity from StatFs, its large files, and groups
 * of files that share a name. Large files are found either through the MediaStore files table or
 * by walking the whole root folder. Every public method is static and self-contained. The walkers
 * collectLargeFiles and groupByName recurse while filling a list or map supplied by their caller.
 * Size thresholds are in megabytes and compared strictly.
 */
package com.lanlevio.cleaner.function.qqcache;

import android.database.Cursor;
import android.os.StatFs;
import android.provider.MediaStore;

import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lanlevio.cleaner.model.chat.FileGroup;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StorageScanner {

    /**
     * Holds byte totals as public fields. getUsedRatio divides used bytes by total bytes, so 100
     * total with 25 available gives 0.75.
     */
    public static class StorageStats {
        public long totalBytes;
        public long availableBytes;

        public StorageStats(long totalBytes, long availableBytes) {
            this.totalBytes = totalBytes;
            this.availableBytes = availableBytes;
        }

        public float getUsedRatio() {
            return (totalBytes - availableBytes) / (float) totalBytes;
        }
    }

    /**
     * 获取存储空间统计信息
     * @return StorageStats对象,包含总空间、可用空间
     */
    public static StorageStats getStorageStats() {
        String rootPath = FileUtils.getRootPath();
        StatFs statFs = new StatFs(rootPath);
        // 总块数
        long totalBlocks = statFs.getBlockCountLong();
        // 单块字节数
        long blockByteSize = statFs.getBlockSizeLong();
        // 可用块数
        long availableBlocks = statFs.getAvailableBlocksLong();
        // 空闲块数
        long freeBlocks = statFs.getFreeBlocksLong();
        // 总字节数
        long totalBytes = statFs.getTotalBytes();
        // 可用字节数
        long freeBytes = statFs.getAvailableBytes();
        StorageStats stats = new StorageStats(totalBlocks * blockByteSize, blockByteSize * availableBlocks);

        return stats;
    }

    /**
     * 获取手机内部大文件信息
     * @param maxSize 最小文件大小(MB),只返回大于此大小的文件
     * @return 大文件列表,查询失败时返回 null
     */
    public static List<FileEntry> queryLargeMediaFiles(int maxSize){
        ArrayList<FileEntry> entries = null;
        Cursor cursor = null;
        try {
            entries = new ArrayList<>();
            cursor = BaseApplication.getInstance().getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.SIZE,},
                    null, null, null);
            if(cursor == null){
                return null;
            }
            while (cursor.moveToNext()){
                int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);

                String path = cursor.getString(dataIndex);
                long size = cursor.getLong(sizeIndex);
                float mbSize = (float)((double) size * 1.0 / 1024 / 1024);
                File file = new File(path);
                if(mbSize > maxSize && file.exists()){
                    entries.add(new FileEntry(file));
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
           entries = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return entries;
    }

    /**
     * 从根目录开遍历子文件夹查询大文件
     */
    public static List<FileEntry> findLargeFiles(int fileSize) {
        File root = FileUtils.getRootDirectory();

        ArrayList<FileEntry> result = new ArrayList<>();
        collectLargeFiles(root, fileSize, result);

        return result;
    }

    /**
     * Recurses into every directory. Unlike the FileScanner walkers, it does not exclude files
     * flagged by isNoMediaFile.
     */
    private static void collectLargeFiles(File file, int maxSize, List<FileEntry> result) {
        if (file == null || result == null) {
            return;
        }

        long fileSize = file.length();

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    collectLargeFiles(f, maxSize, result);
                }
            }
        } else {
            float mbSize = (float)((double) fileSize * 1.0 / 1024 / 1024);

            if (mbSize > maxSize) {
                result.add(new FileEntry(file));
            }
        }
    }

    /**
     * Keys are bare file names, so files are grouped by name only, never by content: "a.jpg" in
     * two folders lands in one list. Empty files and files flagged by isNoMediaFile are left out.
     */
    private static void groupByName(File file, Map<String, List<FileEntry>> resultMap) {
        if (file == null || resultMap == null) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    groupByName(f, resultMap);
                }
            }
        } else {
            if (!FileUtils.isNoMediaFile(file)) {
                if (file.length() > 0) {
                    String key = file.getName();
                    List<FileEntry> list = resultMap.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        resultMap.put(key, list);
                    }

                    list.add(new FileEntry(file));
                }
            }
        }
    }

    /**
     * The LinkedHashMap keeps names in the order they were first met, so groups come out in walk
     * order. Names seen only once are dropped.
     */
    public static List<FileGroup> findDuplicateFiles() {
        File root = FileUtils.getRootDirectory();

        Map<String, List<FileEntry>> groups = new LinkedHashMap<>();
        groupByName(root, groups);

        List<FileGroup> result = new ArrayList<>();

        for (Map.Entry<String, List<FileEntry>> entry : groups.entrySet()) {
            List<FileEntry> files = entry.getValue();

            if (files.size() > 1) {
                result.add(new FileGroup(entry.getKey(), files));
            }
        }

        return result;
    }
}
