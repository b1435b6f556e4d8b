package com.lib.common.utils;

import java.io.File;

/**
 * The two file checks FileSizeViewModel uses; the sizes come from FileUtils.
 */
public class FileUtil {

    public static long getSize(File file) {
        return FileUtils.getFolderSize(file);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
