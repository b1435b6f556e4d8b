/*
 * Keeps the scanned files of one chat app in per-category FileBucket objects, keyed by an int
 * type, and exposes sizes, selection and deletion over them. scan hands a wrapping CleanCallback
 * to the subclass's setListener. Each reported file is put in its bucket before the caller's
 * callback sees it, and when the scan finishes the model posts its total size on the default
 * EventBus. The cleaning methods delete through the buckets and then post again with userAction
 * set. A bucket exists only after its first file arrives, so lookups on a type not yet seen return
 * 0, true or null, or do nothing.
 */
package com.lanlevio.cleaner.model.chat;

import android.content.Context;

import com.lanlevio.cleaner.function.model.NamedTimedFlag;
import com.lanlevio.cleaner.function.qqcache.CleanCallback;
import com.lanlevio.cleaner.function.qqcache.ScanCallback;
import com.lanlevio.cleaner.model.chat.FileBucket.FileCallback;
import com.lanlevio.cleaner.model.chat.FileBucket.GroupCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * 可以进行分类清理的 Model 的抽象单位
 */
public abstract class CleanModel {
    private static final String TAG = "ChatCleanModel";
    /**
     * The QQ scan fills each type's bucket from a thread of its own, so the map is a concurrent one.
     */
    private Map<Integer, FileBucket> buckets = new ConcurrentHashMap<>();

    /**
     * 开始扫描
     *
     * @param callback 扫描过程回调
     */
    public void scan(final CleanCallback callback) {
        // The scan runs only if the subclass's setListener starts it. This wrapper records each
        // file before forwarding it, so bucket sizes are already current when the caller's
        // onFileCleaned runs.
        setListener(new CleanCallback() {
            @Override
            public void onFileCleaned(int type, FileEntry fileEntry) {
                addFile(type, fileEntry);

                if (callback != null) {
                    callback.onFileCleaned(type, fileEntry);
                }
            }

            @Override
            public void onCategoryFinished(int type) {
                if (callback != null) {
                    callback.onCategoryFinished(type);
                }
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
                // Posts the new total after the caller's onFinished, with userAction false because
                // a scan is not a user clean.
                notifyChanged(false);
            }
        });
    }

    /**
     * 获取可清理的总大小
     */
    public long getTotalSize() {
        long size = 0;
        // Sums each bucket's running total, for example buckets of 3 MB and 5 MB give 8 MB. With
        // no buckets yet the result is 0.
        for (Integer bucketType : buckets.keySet()) {
            size += getBucketSize(bucketType);
        }
        return size;
    }

    public FileBucket getBucket(int type) {
        return buckets.get(type);
    }

    /**
     * 获取指定分类的文件大小
     *
     * @param type 分类类型
     */
    public long getBucketSize(int type) {
        FileBucket bucket = getBucket(type);

        return bucket != null ? bucket.getTotalSize() : 0;
    }

    /**
     * Deletes nothing and leaves the size unchanged; it only clears the selected flag on every
     * file in that type's bucket.
     */
    public void clearBucket(int type) {
        FileBucket bucket = getBucket(type);

        if (bucket != null) {
            bucket.deselectAll();
        }
    }

    /**
     * Creates the bucket on the first file of a type. FileBucket then groups the file by the
     * FileEntry's own type.
     */
    private void addFile(int type, FileEntry file) {
        FileBucket bucket = getBucket(type);

        if (bucket == null) {
            bucket = new FileBucket();
            buckets.put(type, bucket);
        }

        bucket.addFile(file);
    }

    /**
     * 获取指定的二级分类是否为空，如果不为空的话则说明还有文件可以清理
     *
     * @param type 分类类型
     * @param name 二级分类
     * @return 是否为空
     */
    public boolean isSubgroupEmpty(int type, int name) {
        // A type with no bucket counts as empty, so the caller sees nothing left to clean there.
        FileBucket bucket = getBucket(type);

        if (bucket != null) {
            return bucket.isGroupEmpty(name);
        }

        return true;
    }

    /**
     * 清理指定列表中的文件
     *
     * @param types 文件分类
     */
    public void cleanBuckets(List<Integer> types, final ScanCallback callback) {
        // Local accumulator that lets the anonymous callback add to a total inside onDone, since a
        // captured local long could not be reassigned.
        class Counter {
            long total;

            public void add(long count) {
                total += count;
            }

            public long getTotal() {
                return total;
            }
        }

        final Counter counter = new Counter();

        for (Integer type : types) {
            FileBucket bucket = getBucket(type);

            if (bucket != null) {
                // removeAll deletes every file in each group regardless of its selected flag. It
                // reports each file to onFile and each group's freed bytes to onDone.
                bucket.removeAll(new FileCallback() {
                    @Override
                    public void onFile(FileEntry file) {
                        if (callback != null) {
                            callback.onFile(file);
                        }
                    }

                    @Override
                    public void onDone(long cleaned) {
                        counter.add(cleaned);
                    }
                });
            }
        }

        // Reports the summed bytes once, after all types are processed. For example, two buckets
        // freeing 2 MB and 3 MB give onProgress(5 MB). Types without a bucket add nothing.
        if (callback != null) {
            callback.onProgress(counter.getTotal());
        }

        notifyChanged(true);
    }

    /**
     * Maps the model's type to an event key and posts the current total with the userAction flag.
     * Types other than WeChat and QQ post nothing.
     */
    private void notifyChanged(boolean userAction) {
        String key = null;

        switch (getType()) {
            case CleanType.TYPE_WECHAT:
                key = "key_main_entry_we_chat";
                break;
            case CleanType.TYPE_QQ:
                key = "key_main_entry_qq";
                break;
            default:
                break;
        }

        if (key != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(
                    new NamedTimedFlag(key, getTotalSize(), userAction));
        }
    }

    /**
     * 清理指定分类下已选中的文件
     *
     * @param type       文件分类
     * @param name       分类下的二级分类
     * @param fileCallback 文件变动回调
     */
    public void cleanFiles(int type, int name, FileCallback fileCallback) {
        FileBucket bucket = getBucket(type);

        if (bucket != null) {
            bucket.removeGroup(name, fileCallback);
        }

        // Posts the new total even when the type had no bucket and nothing was deleted.
        notifyChanged(true);
    }

    /**
     * 查询二级分类中已选中的文件数量及大小
     *
     * @param type 文件分类
     * @param name 二级分类
     * @param callback 查询结果回调
     */
    public void queryFiles(int type, int name, GroupCallback callback) {
        FileBucket bucket = getBucket(type);

        // With no bucket the callback is never called, so a caller waiting on it gets no result.
        if (bucket != null) {
            bucket.checkGroup(name, callback);
        }
    }

    public void setFileSelected(int type, int name, boolean selected) {
        FileBucket bucket = getBucket(type);

        if (bucket != null) {
            bucket.setGroupSelected(name, selected);
        }
    }

    /**
     * Returns the bucket's live list rather than a copy, or null when the type has no bucket.
     * Later removals during cleaning change the returned list.
     */
    public List<FileEntry> getFiles(int type, int name) {
        FileBucket bucket = getBucket(type);

        if (bucket != null) {
            return bucket.getGroup(name);
        }

        return null;
    }

    public abstract String getTitle(Context context);

    public abstract int getType();

    public abstract String getAppName();

    /**
     * Implementations must start the scan here and feed it the given callback, because scan relies
     * on this to run at all.
     */
    public abstract void setListener(CleanCallback listener);
}
