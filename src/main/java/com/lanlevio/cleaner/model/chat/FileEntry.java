/*
 * Captures one file's absolute path, length, modification time and name at construction. It also
 * carries a group type plus the selected and removed flags that FileBucket uses.
 */
package com.lanlevio.cleaner.model.chat;

import java.io.File;

public class FileEntry {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_PRIMARY = 1;

    private int type = TYPE_NONE;
    private String path;
    private long size;
    private long lastModified;
    private String fileName;

    private boolean selected;
    private boolean removed;

    /**
     * Defaults the group type to TYPE_NONE, so such entries land in group 0 of a bucket.
     */
    public FileEntry(File file) {
        this(TYPE_NONE, file);
    }

    /**
     * Reads size and time from disk only once, so later changes to the file are not seen. Per
     * java.io.File, a missing file gives length 0 and lastModified 0.
     */
    public FileEntry(int type, File file) {
        this.type = type;
        this.path = file.getAbsolutePath();
        this.size = file.length();
        lastModified = file.lastModified();
        fileName = file.getName();
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isRemoved() {
        return removed;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getFileName() {
        return fileName;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
