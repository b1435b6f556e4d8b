/*
 * Groups one category's FileEntry objects into lists keyed by each entry's own type and keeps a
 * running byte total. addFile adds to the total and removeGroupFiles subtracts what it deletes, so
 * getTotalSize stays correct only while files enter and leave through these methods. Deletion
 * walks a group with an iterator: it takes each entry out of the list, marks it removed and
 * deletes its path on disk. Callbacks get each file before it is deleted and the freed byte count
 * once per group. Selection flags live on the entries themselves.
 */
package com.lanlevio.cleaner.model.chat;

import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileBucket {
    private Map<Integer, List<FileEntry>> groupedFiles = new HashMap<>();
    /**
     * Sum of the sizes of the files currently held, using the sizes captured when each FileEntry
     * was built.
     */
    private long totalSize;

    public void addFile(FileEntry file) {
        // Null entries are dropped without error and add nothing to the total.
        if (file == null) {
            return;
        }

        int type = file.getType();
        List<FileEntry> files = groupedFiles.get(type);

        if (files == null) {
            files = new ArrayList<>();
            groupedFiles.put(type, files);
        }

        files.add(file);
        // For example, adding a 4096-byte file and a 1024-byte file leaves totalSize at 5120.
        totalSize += file.getSize();
    }

    public void deselectAll() {
        for (Integer type : groupedFiles.keySet()) {
            List<FileEntry> files = getGroup(type);

            if (files != null) {
                for (FileEntry file : files) {
                    file.setSelected(false);
                }
            }
        }
    }

    /**
     * A group that was never added and a group emptied by removal both count as empty.
     */
    public boolean isGroupEmpty(int name) {
        List<FileEntry> files = getGroup(name);

        return files == null || files.isEmpty();
    }

    /**
     * Passing true makes removeGroupFiles ignore selection, so every file in every group is
     * deleted and onDone is called once per group.
     */
    public void removeAll(FileCallback callback) {
        for (Integer type : groupedFiles.keySet()) {
            removeGroupFiles(type, callback, true);
        }
    }

    public long getTotalSize() {
        return totalSize;
    }

    public List<FileEntry> getGroup(int type) {
        return groupedFiles.get(type);
    }

    public void setGroupSelected(int type, boolean selected) {
        List<FileEntry> files = getGroup(type);

        if (files != null) {
            for (FileEntry file : files) {
                file.setSelected(selected);
            }
        }
    }

    /**
     * 根据指定的种类清理已选中的文件
     *
     * @param name     文件种类
     * @param callback 清理回调
     */
    public void removeGroup(int name, FileCallback callback) {
        removeGroupFiles(name, callback, false);
    }

    public void removeGroupFiles(int name, FileCallback callback, boolean shouldRemove) {
        List<FileEntry> files = getGroup(name);
        long deleteSize = 0L;

        if (files != null) {
            Iterator<FileEntry> it = files.iterator();

            while (it.hasNext()) {
                FileEntry file = it.next();

                // In selective mode, unselected files are skipped and stay in the list.
                if (!shouldRemove && !file.isSelected()) {
                    continue;
                }

                // The callback sees the file before it is deleted and before its removed flag is
                // set.
                if (callback != null) {
                    callback.onFile(file);
                }

                FileUtils.deleteFileIfPresent(file.getPath());

                file.setRemoved(true);
                // Removing through the iterator is what allows entries to be taken out of the list
                // while walking it; removing through the list itself would make the iterator throw
                // ConcurrentModificationException.
                it.remove();
                deleteSize += file.getSize();
            }

            // For example, deleting two selected files of 100 and 300 bytes from a 1000-byte
            // bucket leaves totalSize at 600.
            totalSize -= deleteSize;
        }

        // onDone is called even for a missing group, with 0.
        if (callback != null) {
            callback.onDone(deleteSize);
        }
    }

    /**
     * 获取群组文件中，选中的文件数及选中文件的总大小
     *
     * @param name     群组名
     * @param callback 检查结果回调
     */
    public void checkGroup(int name, GroupCallback callback) {
        List<FileEntry> files = getGroup(name);
        int selectedCount = 0;
        long sumSize = 0;
        boolean isAllSelected = false;

        if (files != null) {
            for (FileEntry file : files) {
                if (file.isSelected()) {
                    selectedCount++;
                    sumSize += file.getSize();
                }
            }

            // An empty or missing group is never reported as all selected: 3 of 3 selected gives
            // true, while 0 of 0 gives false.
            isAllSelected = selectedCount > 0 && selectedCount == files.size();
        }

        if (callback != null) {
            callback.onResult(selectedCount, sumSize, isAllSelected);
        }
    }

    public interface FileCallback {
        void onFile(FileEntry file);

        void onDone(long cleaned);
    }

    public interface GroupCallback {
        void onResult(int selectedCount, long selectedSize, boolean isAllSelected);
    }
}
