/*
 * Mutable holder for a file's path, size and selection flag. Note the constructor takes the path
 * first and the size second.
 */
package com.lanlevio.cleaner.function.scanitem;

public class FileEntry {

    public long size;
    public String path;
    public boolean selected;

    public FileEntry(String path, long size, boolean selected) {
        this.size = size;
        this.path = path;
        this.selected = selected;
    }
}
