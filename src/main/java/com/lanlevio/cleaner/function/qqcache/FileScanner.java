/*
 * Walks folders on external storage and passes each regular file and its length to a FileVisitor.
 * visitPath and visitFiles start the two recursive walkers. visitAllFiles reports every file,
 * empty ones included, while visitRecursive applies a depth limit and drops zero-length files.
 * Both walkers skip files flagged by FileUtils.isNoMediaFile.
 */
package com.lanlevio.cleaner.function.qqcache;

import android.os.Environment;

import com.lib.common.utils.FileUtils;

import java.io.File;

public class FileScanner {

    /**
     * A path that does not exist under external storage produces no callbacks.
     */
    public static void visitPath(String path, FileVisitor listener) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (file.exists()) {
            visitAllFiles(file, listener);
        }
    }

    public static void visitMatchingSiblings(String relativePath, FileVisitor listener) {
        File target = new File(Environment.getExternalStorageDirectory(), relativePath);

        File parent = target.getParentFile();
        String suffix = target.getName().substring(1);

        if (parent.exists() && parent.isDirectory()) {
            File[] children = parent.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                String name = child.getAbsolutePath().toLowerCase();
                if (name.endsWith(suffix.toLowerCase())) {
                    long size = 0;
                    if (child.exists() && child.isFile()) {
                        size = child.length();
                    }
                    if (listener != null) {
                        listener.onVisit(child, size);
                    }
                }
            }
        }
    }


    /**
     * A negative maxDepth means no limit. With depth 1 and maxDepth 1, only files directly inside
     * dir are seen, because subdirectories enter at depth 2 and return at once. callback must be
     * non-null by the time a non-empty file is found.
     */
    public static void visitRecursive(File dir, int currentDepth, int maxDepth,
                                      FileVisitor callback) {
        if (dir == null) {
            return;
        }

        if (maxDepth >= 0 && currentDepth > maxDepth) {
            return;
        }

        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }

        for (File child : children) {
            if (child.isDirectory()) {
                visitRecursive(child, currentDepth + 1, maxDepth, callback);
                continue;
            }

            if (FileUtils.isNoMediaFile(child)) {
                continue;
            }

            long size = 0;
            if (child.exists() && child.isFile()) {
                size = child.length();
            }

            if (size != 0) {
                callback.onVisit(child, size);
            }
        }
    }

    private static void visitAllFiles(File file, FileVisitor listener) {
        File[] files = file.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, and both cases end this
        // branch quietly.
        if (files == null || files.length <= 0) {
            return;
        }

        for (File f : files) {
            if (f.isDirectory()) {
                visitAllFiles(f, listener);
            } else {
                if (FileUtils.isNoMediaFile(f)) {
                    continue;
                }

                long fileLen = 0;
                if (f.exists() && f.isFile()) {
                    fileLen = f.length();
                }

                if (listener != null) {
                    listener.onVisit(f, fileLen);
                }
            }
        }
    }

    public interface FileVisitor {
        void onVisit(File file, long fileLen);
    }

    public static void visitFiles(File file, FileVisitor listener) {
        // Starts at depth 1 with no depth limit.
        visitRecursive(file, 1, -1, listener);
    }
}
