/*
 * Reports files found in fixed folder lists under the storage root to a CleanCallback, keyed by a
 * numeric category. The constructor fills pathsByType, mapping categories 2 to 6 to absolute
 * folders. scanAll then starts one background task per category on the RxJava io scheduler. Each
 * task walks its folders through FileScanner.visitRecursive, filters by suffixForType, and calls
 * onFileCleaned for each match and onCategoryFinished at the end. The last task to finish calls
 * onFinished, tracked by the shared finishedCount.
 */
package com.lanlevio.cleaner.function.qqcache;

import android.text.TextUtils;

import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QqCacheCleaner {
    private static final String tag = "QQCleanManager";

    /**
     * Holder is loaded on the first getInstance call, so the shared instance is built lazily and
     * once, with class initialization covering concurrent first calls.
     */
    private static class Holder {
        static QqCacheCleaner instance = new QqCacheCleaner();
    }

    /**
     * Maps a category number to its absolute folder paths. It is filled in the constructor and
     * afterwards only read by scanAll.
     */
    private Map<Integer, List<String>> pathsByType = new HashMap<>();
    /**
     * Counts the categories whose task has finished in the current scanAll run. It is atomic
     * because each category finishes on its own io thread.
     */
    private AtomicInteger finishedCount = new AtomicInteger();
    /**
     * Cached by getRootPath and first set while the constructor builds the path lists.
     */
    private String rootPath;

    public QqCacheCleaner() {
        initPathLists();
    }

    /**
     * Plain concatenation: for root R, "/.qmt" becomes R + "/.qmt", so path must start with a
     * slash.
     */
    private String withRoot(String path) {
        return getRootPath() + path;
    }

    /**
     * Reads the root from FileUtils on every call rather than using the cached rootPath. The
     * numeric folders are searched for under this directory.
     */
    private File getMobileQqDir() {
        String rootPath = FileUtils.getRootPath();
        return new File(rootPath + "/tencent/MobileQQ");
    }

    private void resetCounter() {
        finishedCount.set(0);
    }

    /**
     * Keys are the category numbers passed to the callback: 2, 3, 4, 5 and 6. Casing is kept as
     * written, so "tencent" and "Tencent" entries name different folders on a case-sensitive file
     * system.
     */
    private void initPathLists() {
        // 缓存目录列表
        List<String> cachePaths = new ArrayList<>();
        cachePaths.add(withRoot("/.qmt"));
        cachePaths.add(withRoot("/tencent/blob/mqq"));
        cachePaths.add(withRoot("/Tencent/Midas/log"));
        cachePaths.add(withRoot("/Qmap/RasterMap/Grid"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/iar"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/kata"));
        cachePaths.add(withRoot("/tencent/MobileQQ/card"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/emoji"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/thumb"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/early"));
        cachePaths.add(withRoot("/.AppCenterWebBuffer_QQ"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/.gift"));
        cachePaths.add(withRoot("/Tencent/tassistant/pic"));
        cachePaths.add(withRoot("/Tencent/tassistant/log"));
        cachePaths.add(withRoot("/Tencent/tassistant/cache"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/.apollo"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/appicon"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/ar_model"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/portrait"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/.pendant"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/DoutuRes"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/photoplus"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/status_ic"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/RedPacket"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/qqconnect"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/voicechange"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/profilecard"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/WebViewCheck"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/babyQIconRes"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/msgpushnotify"));
        cachePaths.add(withRoot("/QQSecureDownload/.CacheADImage"));
        cachePaths.add(withRoot("/Tencent/qzone/.AppCenterImgCache"));
        cachePaths.add(withRoot("/Tencent/tbs/com.tencent.mobileqq"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/signaturetemplate"));
        cachePaths.add(withRoot("/Tencent/wtlogin/com.tencent.mobileqq"));
        cachePaths.add(withRoot("/Android/data/com.tencent.mobileqq/cache/file"));
        cachePaths.add(withRoot("/Android/data/com.tencent.mobileqq/files/.info"));
        cachePaths.add(withRoot("/Android/data/com.tencent.mobileqq/files/tbslog"));
        cachePaths.add(withRoot("/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq"));
        cachePaths.add(withRoot("/Tencent/MobileQQ/diskcache"));
        cachePaths.add(withRoot("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/diskcache"));
        cachePaths.add(withRoot("/Android/data/com.qzone"));
        cachePaths.add(withRoot("/Android/data/com.tencent.mobileqq/qzone"));
        pathsByType.put(2, cachePaths);

        List<String> chatPicPaths = new ArrayList<>();
        chatPicPaths.add(withRoot("/tencent/MobileQQ/chatpic"));
        chatPicPaths.add(withRoot("/tencent/MobileQQ/shortvideo/thumbs"));
        chatPicPaths.add(withRoot("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo/thumbs"));
        chatPicPaths.add(withRoot("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/chatpic"));
        pathsByType.put(4, chatPicPaths);

        List<String> shortVideoPaths = new ArrayList<>();
        shortVideoPaths.add(withRoot("/tencent/MobileQQ/shortvideo"));
        shortVideoPaths.add(withRoot("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo"));
        shortVideoPaths.add(withRoot("/Android/data/com.tencent.mobileqq/cache/superplayer"));
        pathsByType.put(5, shortVideoPaths);

        List<String> documentPaths = new ArrayList<>();
        documentPaths.add(withRoot("/tencent/QQfile_recv"));
        documentPaths.add(withRoot("/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"));
        pathsByType.put(3, documentPaths);

        List<String> voicePaths = new ArrayList<>();
        // The asterisk run is a placeholder. scanAll replaces it with each numeric folder name
        // found by findQqNumberDirs, giving one ptt folder per numeric folder.
        voicePaths.add(withRoot("/tencent/MobileQQ/********/ptt"));
        pathsByType.put(6, voicePaths);
    }

    private String getRootPath() {
        if (rootPath == null) {
            rootPath = FileUtils.getRootPath();
        }
        return rootPath;
    }

    /**
     * 获取单例
     */
    public static QqCacheCleaner getInstance() {
        return Holder.instance;
    }

    /**
     * 全部扫描
     */
    public void scanAll(CleanCallback listener) {
        // Resets the shared count so that onFinished fires for this run. With five categories, it
        // fires when the count reaches 5.
        resetCounter();
        for (Map.Entry<Integer, List<String>> entry : pathsByType.entrySet()) {
            // Each category runs in its own Observable subscribed on the io scheduler, so scanAll
            // returns at once. Callbacks arrive on background threads, possibly from several
            // categories at the same time. The emitter is never used; all the work is done through
            // side effects.
            Observable.create(e -> {
                Integer fileType = entry.getKey();
                List<String> paths = entry.getValue();

                File scanDir = null;
                // Categories 5 and 4 also scan one extra folder, limited to its direct files by
                // the depth limit of 1.
                if (5 == fileType) {
                    scanDir = new File(getRootPath(), "/Movies");
                } else if (4 == fileType) {
                    scanDir = new File(getRootPath(), "/Tencent/QQ_Images");
                }
                if (scanDir != null) {
                    scanFileByType(fileType, scanDir, listener);
                }

                String requiredSuffix = suffixForType(fileType);
                for (String path : paths) {
                    // A placeholder path is expanded once per numeric folder. If there are no
                    // numeric folders, the path is skipped entirely.
                    if (path.contains("********")) {
                        List<String> qqNumbers = findQqNumberDirs();
                        for (String number : qqNumbers) {
                            String resolvedPath = path.replace("********", number);
                            scanPath(fileType, resolvedPath, requiredSuffix, listener);
                        }
                    } else {
                        scanPath(fileType, path, requiredSuffix, listener);
                    }

                }

                if (listener != null) {
                    listener.onCategoryFinished(fileType);
                }
                // Only the task whose increment reaches the map size calls onFinished. By then
                // every category has already called onCategoryFinished.
                if (finishedCount.incrementAndGet() == pathsByType.size() && listener != null) {
                    listener.onFinished();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        }
    }

    /**
     * 按路径去扫描
     */
    private void scanPath(int fileType, String path, String requiredSuffix, CleanCallback listener) {
        // Walks the folder with no depth limit. An empty requiredSuffix accepts every non-empty
        // file; otherwise the absolute path must end with the suffix, compared case-sensitively,
        // so ".MP4" files are not matched for category 5.
        File dir = new File(path);
        FileScanner.visitRecursive(dir, 1, -1, (file, size) -> {
            if (TextUtils.isEmpty(requiredSuffix) || file.getAbsolutePath().endsWith(requiredSuffix)) {
                if (listener != null) {
                    listener.onFileCleaned(fileType, new FileEntry(file));
                }
            }
        });
    }

    /**
     * 扫描文件类型
     */
    private void scanFileByType(int fileType, File scanDir, CleanCallback listener) {
        // Only category 5 gets a non-empty suffix. For category 4 the empty suffix makes endsWith
        // true, so every direct file is reported. Category 5 also requires the name prefix checked
        // below.
        String requiredSuffix = suffixForType(fileType);
        FileScanner.visitRecursive(scanDir, 1, 1, new FileScanner.FileVisitor() {
            @Override
            public void onVisit(File file, long size) {
                String path = file.getAbsolutePath();
                String name = file.getName();
                if (5 == fileType) {
                    if (!name.startsWith("QQ视频")) {
                        return;
                    }
                }
                if (path.endsWith(requiredSuffix) && listener != null) {
                    // Entries from this extra-folder scan are built with the additional argument
                    // 1, unlike those created in scanPath.
                    FileEntry entry = new FileEntry(1, file);
                    listener.onFileCleaned(fileType, entry);
                }
            }
        });
    }

    /**
     * 查询QQ号码的文件
     */
    private List<String> findQqNumberDirs() {
        List<String> qqNumbers = new ArrayList<>();
        // Matches names made only of five or more digits: "12345" matches, while "1234" and
        // "abc12345" do not.
        Pattern pattern = Pattern.compile("^\\d{5,}$");
        File parent = getMobileQqDir();
        if (parent != null && parent.exists() && parent.isDirectory()) {
            File[] children = parent.listFiles();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    Matcher matcher = pattern.matcher(child.getName());
                    if (matcher.matches()) {
                        qqNumbers.add(child.getName());
                    }
                }
            }
        }

        return qqNumbers;
    }

    /**
     * Category 5 maps to ".mp4". Every other category gets an empty suffix, which both scans treat
     * as no filter.
     */
    private String suffixForType(int fileType) {
        switch (fileType) {
            case 5:
                return ".mp4";
        }

        return "";
    }
}
