/*
 * Titled list of FileEntry objects with its own selected and expanded flags, which can sum either
 * all file sizes or only the selected ones.
 */
package com.lanlevio.cleaner.model.chat;

import java.util.List;

public class FileGroup {
    private String title;
    private boolean selected;
    private boolean expanded;
    private List<FileEntry> files;

    public FileGroup(String title, List<FileEntry> files) {
        this.title = title;
        this.files = files;
    }

    public void setFiles(List<FileEntry> files) {
        this.files = files;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The group's selected flag is stored separately; it is neither pushed to nor derived from its
     * files.
     */
    public boolean isSelected() {
        return selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public List<FileEntry> getFiles() {
        return files;
    }

    /**
     * Needs a non-null file list. It sums only entries whose own selected flag is set, so selected
     * files of 10 and 20 bytes plus an unselected 5-byte file give 30.
     */
    public long getSelectedSize() {
        long size = 0;

        for (FileEntry file : files) {
            if (file.isSelected()) {
                size += file.getSize();
            }
        }

        return size;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 群组文件夹的大小
     *
     * @return 文件夹的大小
     */
    public long getTotalSize() {
        // A null list counts as zero bytes.
        if (files == null) {
            return 0;
        }

        long size = 0;

        for (FileEntry file : files) {
            size += file.getSize();
        }

        return size;
    }
}
