/*
 * Finds WeChat files by category and hands each one to a CleanCallback without deleting anything.
 * The fixed folders built in the constructor are merged with the path rules read at each start.
 * Every category then runs as its own Observable on the io scheduler, so callbacks for different
 * categories interleave on background threads. Paths holding ACCOUNT are expanded to every account
 * folder found on disk, and a shared counter fires onFinished after the last category reports
 * done.
 */
package com.lanlevio.cleaner.function.qqcache;

import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * WeChat counterpart of QqCacheCleaner. Categories 1 (junk) and 2 (cache) come from the path
 * rules in the asset database/wechat.db; 3 files, 4 pictures, 5 videos, 6 voice and 7 emoji are
 * WeChat's own folders. Each category is scanned on its own io thread, and onFinished follows the
 * last one.
 */
public class WxCleanManager {

    /**
     * Stands for each account folder: 32 hex characters under tencent/MicroMsg.
     */
    private static final String ACCOUNT = "********";
    /**
     * Lower-case hex only, exactly 32 characters; any other folder under MicroMsg is not taken as
     * an account.
     */
    private static final Pattern ACCOUNT_DIR = Pattern.compile("^[0-9a-f]{32}$");

    /**
     * The instance is built when getInstance first touches Holder, and class initialization makes
     * that happen once across threads.
     */
    private static class Holder {
        static WxCleanManager instance = new WxCleanManager();
    }

    /**
     * Fixed folders for categories 3 to 7, filled once in the constructor and never changed; each
     * scan merges from a copy of it.
     */
    private final Map<Integer, List<String>> pathsByType = new HashMap<>();
    /**
     * Counts the categories finished in the current scan. It is atomic because each category
     * finishes on its own io thread.
     */
    private final AtomicInteger finishedCount = new AtomicInteger();

    private WxCleanManager() {
        pathsByType.put(3, paths("/tencent/MicroMsg/Download",
                "/Android/data/com.tencent.mm/MicroMsg/Download"));
        pathsByType.put(4, paths("/tencent/MicroMsg/" + ACCOUNT + "/image2"));
        pathsByType.put(5, paths("/tencent/MicroMsg/" + ACCOUNT + "/video"));
        pathsByType.put(6, paths("/tencent/MicroMsg/" + ACCOUNT + "/voice2"));
        pathsByType.put(7, paths("/tencent/MicroMsg/" + ACCOUNT + "/emoji"));
    }

    public static WxCleanManager getInstance() {
        return Holder.instance;
    }

    /**
     * Starts a full scan and returns at once; every found file goes to callback.
     */
    public void startClean(CleanCallback callback) {
        // Reset first so the count covers only this scan's categories.
        finishedCount.set(0);
        Map<Integer, List<String>> rules = WeChatDbReader.loadWeChatDbEntries(BaseApplication.getInstance());
        final Map<Integer, List<String>> all = new HashMap<>(pathsByType);
        // A rule for the same category number replaces the fixed folders rather than adding to
        // them. A database rule for category 3, for example, would drop both built-in Download
        // paths.
        all.putAll(rules);
        for (Map.Entry<Integer, List<String>> entry : all.entrySet()) {
            final int type = entry.getKey();
            final List<String> paths = entry.getValue();
            // Each category's work waits for subscribe and then runs on an io thread, so
            // categories proceed in parallel and in no fixed order.
            Observable.create(e -> {
                // Pictures and videos also take files saved to the WeiXin folder, scanned before
                // the chat folders.
                if (type == 4 || type == 5) {
                    scanSavedFolder(type, callback);
                }
                for (String path : paths) {
                    // A path holding ACCOUNT is scanned once per account folder. With two
                    // accounts, the video path becomes two scans; with none, it is skipped.
                    if (path.contains(ACCOUNT)) {
                        for (String account : findAccountDirs()) {
                            scanPath(type, path.replace(ACCOUNT, account), callback);
                        }
                    } else {
                        scanPath(type, path, callback);
                    }
                }
                // With no callback nothing is counted, so onFinished only runs when a callback is
                // set. It fires on whichever thread finishes last; for example, with categories 1
                // to 7 it follows the seventh to finish.
                if (callback != null) {
                    callback.onCategoryFinished(type);
                    if (finishedCount.incrementAndGet() == all.size()) {
                        callback.onFinished();
                    }
                }
                // Nothing is emitted, so results reach the caller only through the callback.
                e.onComplete();
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * A path is relative to the storage root. A last part such as "*.log" takes the files of that
     * folder ending in ".log"; any other path takes every file below it.
     */
    private void scanPath(final int type, String path, final CleanCallback callback) {
        // With no one to report to, the folder is not walked at all.
        if (callback == null) {
            return;
        }
        FileScanner.FileVisitor visitor = new FileScanner.FileVisitor() {
            @Override
            public void onVisit(File file, long fileLen) {
                if (fileLen > 0) {
                    callback.onFileCleaned(type, new FileEntry(file));
                }
            }
        };
        String name = new File(path).getName();
        if (name.startsWith("*")) {
            FileScanner.visitMatchingSiblings(path, visitor);
        } else {
            FileScanner.visitPath(path, visitor);
        }
    }

    /**
     * Pictures and videos saved from WeChat, marked with type 1 (saved) instead of chat files.
     */
    private void scanSavedFolder(final int type, final CleanCallback callback) {
        if (callback == null) {
            return;
        }
        File savedDir = new File(FileUtils.getRootPath(), "/tencent/MicroMsg/WeiXin");
        FileScanner.visitRecursive(savedDir, 1, 1, new FileScanner.FileVisitor() {
            @Override
            public void onVisit(File file, long fileLen) {
                boolean video = file.getName().toLowerCase().endsWith(".mp4");
                // The same folder serves both categories. Type 5 keeps names ending in .mp4 in any
                // case, and type 4 keeps all the others, so "a.MP4" counts as a video and "b.jpg"
                // as a picture.
                if (video == (type == 5)) {
                    callback.onFileCleaned(type, new FileEntry(FileEntry.TYPE_PRIMARY, file));
                }
            }
        });
    }

    private List<String> findAccountDirs() {
        List<String> accounts = new ArrayList<>();
        // listFiles gives null when MicroMsg is missing or unreadable, which leaves the list
        // empty.
        File[] children = new File(FileUtils.getRootPath(), "/tencent/MicroMsg").listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() && ACCOUNT_DIR.matcher(child.getName()).matches()) {
                    accounts.add(child.getName());
                }
            }
        }
        return accounts;
    }

    /**
     * Returns a new mutable list on each call, so each category holds its own list.
     */
    private static List<String> paths(String... paths) {
        List<String> list = new ArrayList<>();
        for (String path : paths) {
            list.add(path);
        }
        return list;
    }
}
