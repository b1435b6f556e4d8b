/*
 * Scans device storage into per-tab file lists held in LiveData, tracks which entries the user has
 * selected, and deletes them. Each loader runs its scanner inside an RxJava Observable composed
 * with ThreadTransformer, then stores the result in its LiveData, sets that tab's item in tabItems
 * to state 1 and reports the tab index through loadedTab. The selection helpers read the same
 * LiveData lists, so a tab must be loaded before it can be counted, checked or deleted. Each
 * delete run resets the shared selectedBytes field, removes the deleted entries from the held
 * lists, posts every removed path to lastPath, and publishes the total freed through selectedSize
 * and the tab through resultType.
 */
package com.lanlevio.cleaner.function.chat;

import android.annotation.SuppressLint;
import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.function.qqcache.StorageScanner;
import com.lanlevio.cleaner.function.scan.ApkScanner;
import com.lanlevio.cleaner.function.scan.ResidueScanner;
import com.lanlevio.cleaner.model.chat.FileBucket;
import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lanlevio.cleaner.model.chat.FileGroup;
import com.lanlevio.cleaner.model.junk.RubbishGroup;
import com.lanlevio.cleaner.model.junk.RubbishRecord;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.BaseItemAdapter;
import com.lib.common.finally_.EventBusHelper;
import com.lib.common.finally_.EventMessage;
import com.lib.common.rx.ThreadTransformer;
import com.lib.common.utils.DateUtils2;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaScanViewModel extends AndroidViewModel {
    public static final int TAB_GENERAL = 0;
    public static final int TAB_GROUPED = 1;
    public static final int TAB_FOLDERS = 2;
    public static final int TAB_CATEGORIES = 3;
    private static final int TAB_ROOT = 10;
    /**
     * Matching uses String.endsWith, so it is case-sensitive: "a.MP3" matches nothing. ".wav" is
     * in both this list and VIDEO_EXTENSIONS, so a .wav file lands in both the audio and the video
     * list.
     */
    private static final String[] AUDIO_EXTENSIONS = {".wav", ".mp3", ".ape", ".aac", ".amr", ".pcm"};
    public static final int TAB_AUDIO = 5;
    private static final String[] VIDEO_EXTENSIONS = {".rmvb", ".flv", ".mp4", ".mpg", ".wmv", ".wav", ".mov"};
    public static final int TAB_VIDEO = 6;
    private static final String[] DOCUMENT_EXTENSIONS = {".zip", ".txt", ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".rar"};
    public static final int TAB_DOCUMENT = 7;
    private static final String[] IMAGE_EXTENSIONS = {".jpeg", ".gif", ".png", ".bmp", ".webp", ".jpg"};
    public static final int TAB_IMAGE = 8;
    public final MutableLiveData<List<FileEntry>> audioFiles;
    public final MutableLiveData<List<FileGroup>> categoryGroups;
    // load state of the first four tabs, by tab index
    public final List<BaseItemAdapter.Item> tabItems;
    public final MutableLiveData<List<RubbishGroup>> folders;
    public final MutableLiveData<List<FileEntry>> generalFiles;
    public final MutableLiveData<List<FileGroup>> groupedFiles;
    /**
     * Receives each deleted path, one postValue per file, from every delete run.
     */
    public final MutableLiveData<String> lastPath;
    /**
     * Set to the tab index of whichever loader finished last; loaders finish in no fixed order.
     */
    public final MutableLiveData<Integer> loadedTab;
    public final MutableLiveData<List<FileEntry>> documentFiles;
    public final MutableLiveData<List<FileEntry>> imageFiles;
    public final MutableLiveData<Object> refreshSignal;
    /**
     * Set to the tab whose delete run has just finished, right after selectedSize, so an observer
     * can read both together.
     */
    public final MutableLiveData<Integer> resultType;
    public final MutableLiveData<Integer> selectedTab;
    public final MutableLiveData<List<FileEntry>> videoFiles;
    /**
     * Bytes freed by the last delete run, taken from selectedBytes when that run emits.
     */
    public final MutableLiveData<Long> selectedSize;
    /**
     * Running sum of the current delete run; deleteFiles, deleteSelectedFolders and
     * deleteSelectedGroups each reset it to 0 before adding to it.
     */
    private long selectedBytes;

    public MediaScanViewModel(@NonNull Application application) {
        super(application);
        this.generalFiles = new MutableLiveData<>();
        this.groupedFiles = new MutableLiveData<>();
        this.folders = new MutableLiveData<>();
        this.categoryGroups = new MutableLiveData<>();
        this.imageFiles = new MutableLiveData<>();
        this.videoFiles = new MutableLiveData<>();
        this.audioFiles = new MutableLiveData<>();
        this.documentFiles = new MutableLiveData<>();
        this.loadedTab = new MutableLiveData<>();
        this.selectedTab = new MutableLiveData<>();
        this.selectedSize = new MutableLiveData<>();
        this.lastPath = new MutableLiveData<>();
        this.refreshSignal = new MutableLiveData<>();
        this.resultType = new MutableLiveData<>();
        this.tabItems = new ArrayList<>();
        this.selectedBytes = 0L;
        // The loaders call tabItems.get(0) to tabItems.get(3), so exactly these four items must
        // stay here, in tab order.
        this.tabItems.add(new BaseItemAdapter.Item(2, 0, 0));
        this.tabItems.add(new BaseItemAdapter.Item(2, 1, 0));
        this.tabItems.add(new BaseItemAdapter.Item(2, 2, 0));
        this.tabItems.add(new BaseItemAdapter.Item(2, 3, 0));
    }

    /**
     * Returns what the last delete run summed, or the partial sum if that run failed midway; it is
     * 0 before any delete.
     */
    public long getSelectedBytes() {
        return this.selectedBytes;
    }

    /**
     * Fills the audio, video, image and document lists in a single pass over MediaStore, so these
     * four tabs load together; it does not touch tabItems or loadedTab.
     */
    public void scanMediaFiles() {
        Observable.create(emitter -> {
            Cursor c = null;
            try {
                // No selection or sort order is given, so every row of the external files
                // collection is read in the provider's order.
                c = BaseApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_id", "_data", "_size"}, null, null, null);
                if (c == null) {
                    // nothing is emitted when the query gives no cursor
                    return;
                }
                int columnPath = c.getColumnIndex("_data");
                c.getColumnIndex("_size");
                List<FileEntry> audioList = new ArrayList<>();
                List<FileEntry> documentList = new ArrayList<>();
                List<FileEntry> imageList = new ArrayList<>();
                List<FileEntry> videoList = new ArrayList<>();
                while (c.moveToNext()) {
                    String filePath = c.getString(columnPath);
                    File file = new File(filePath);
                    // Rows whose file no longer exists on disk are skipped and reach no list.
                    if (file.exists()) {
                        FileEntry entry = new FileEntry(file);
                        // Each of the four loops stops at the first matching extension, so a file
                        // is added at most once per list but can be added to several lists.
                        int audioIndex = 0;
                        while (true) {
                            if (audioIndex < AUDIO_EXTENSIONS.length) {
                                String ext = AUDIO_EXTENSIONS[audioIndex];
                                if (!filePath.endsWith(ext)) {
                                    audioIndex++;
                                } else {
                                    audioList.add(entry);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        int videoIndex = 0;
                        while (true) {
                            if (videoIndex < VIDEO_EXTENSIONS.length) {
                                String ext = VIDEO_EXTENSIONS[videoIndex];
                                if (!filePath.endsWith(ext)) {
                                    videoIndex++;
                                } else {
                                    videoList.add(entry);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        int documentIndex = 0;
                        while (true) {
                            if (documentIndex < DOCUMENT_EXTENSIONS.length) {
                                String ext = DOCUMENT_EXTENSIONS[documentIndex];
                                if (!filePath.endsWith(ext)) {
                                    documentIndex++;
                                } else {
                                    documentList.add(entry);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        int imageIndex = 0;
                        while (true) {
                            if (imageIndex < IMAGE_EXTENSIONS.length) {
                                String ext = IMAGE_EXTENSIONS[imageIndex];
                                if (!filePath.endsWith(ext)) {
                                    imageIndex++;
                                } else {
                                    imageList.add(entry);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
                // postValue is used because this code runs inside the Observable body; on an
                // exception these lines are skipped and the four lists keep their previous values.
                this.audioFiles.postValue(audioList);
                this.videoFiles.postValue(videoList);
                this.imageFiles.postValue(imageList);
                this.documentFiles.postValue(documentList);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached after an exception too, since the catch swallows it, but not after the early
            // return for a null cursor; the subscriber ignores the value either way.
            emitter.onNext(new Object());
            emitter.onComplete();
        }).compose(new ThreadTransformer<>()).subscribe(o -> {
        }, e -> {
        });
    }

    /**
     * Hands the emitter to ResultListCallback so ResidueScanner's result reaches this Observable;
     * the subscriber runs only for a list that is emitted, and errors are dropped with no state
     * change.
     */
    @SuppressLint({"CheckResult"})
    public void loadFolders() {
        Observable.<List<RubbishGroup>>create(emitter -> {
            ResidueScanner scanner = new ResidueScanner();
            scanner.scan(new ResultListCallback(this, emitter));
        }).compose(new ThreadTransformer<>()).subscribe(res -> {
            this.folders.setValue(res);
            // Marks the folders tab as loaded; tabItems holds only indexes 0 to 3, so this depends
            // on TAB_FOLDERS being 2.
            this.tabItems.get(TAB_FOLDERS).setState(1);
            this.loadedTab.setValue(TAB_FOLDERS);
        }, e -> {
        });
    }

    /**
     * Starts five independent pipelines at once; their results can arrive in any order, and each
     * one writes only its own LiveData.
     */
    public void loadAllTabs() {
        loadGeneralFiles();
        loadCategories();
        loadGroupedFiles();
        loadFolders();
        scanMediaFiles();
    }

    public void loadGeneralFiles() {
        // Passes 10 to loadFiles; whatever the argument, loadFiles writes its result to
        // generalFiles.
        loadFiles(10);
    }

    /**
     * Stores the groups returned by StorageScanner.findDuplicateFiles in categoryGroups; the
     * selection and delete methods for this tab treat the first file of each group apart from the
     * rest.
     */
    @SuppressLint({"CheckResult"})
    public void loadCategories() {
        Observable.<List<FileGroup>>create(emitter -> {
            emitter.onNext(StorageScanner.findDuplicateFiles());
            emitter.onComplete();
        }).compose(new ThreadTransformer<>()).subscribe(res -> {
            this.categoryGroups.setValue(res);
            this.tabItems.get(TAB_CATEGORIES).setState(1);
            this.loadedTab.setValue(TAB_CATEGORIES);
        }, e -> {
        });
    }

    /**
     * tabType only steers the StorageScanner.queryLargeMediaFiles query; the result always goes to
     * generalFiles and marks TAB_GENERAL as loaded.
     */
    @SuppressLint({"CheckResult"})
    public void loadFiles(int tabType) {
        Observable.<List<FileEntry>>create(emitter -> {
            emitter.onNext(StorageScanner.queryLargeMediaFiles(tabType));
            emitter.onComplete();
        }).compose(new ThreadTransformer<>()).subscribe(res -> {
            this.generalFiles.setValue(res);
            this.tabItems.get(TAB_GENERAL).setState(1);
            this.loadedTab.setValue(TAB_GENERAL);
        }, e -> {
        });
    }

    /**
     * Returns a new sorted list, newest first, and leaves the input untouched; a null entry
     * compares as equal to everything.
     */
    public List<FileEntry> sortByDateDesc(List<FileEntry> list) {
        List<FileEntry> sortedList = new ArrayList<>(list);
        Collections.sort(sortedList, (lhs, rhs) -> {
            if (lhs == null || rhs == null) {
                return 0;
            }
            long diff = lhs.getLastModified() - rhs.getLastModified();
            if (diff != 0) {
                // Only the sign of the long difference is used, so no cast to int can overflow.
                // Example: lhs modified at 500 and rhs at 300 gives diff 200, the comparator
                // returns -1, and lhs comes first.
                return diff < 0 ? 1 : -1;
            } else {
                return 0;
            }
        });
        return sortedList;
    }

    @SuppressLint({"CheckResult"})
    public void loadGroupedFiles() {
        Observable.<List<FileGroup>>create(emitter -> {
            ApkScanner scanner = new ApkScanner();
            scanner.scan(new AppGroupCallback(this, emitter));
        }).compose(new ThreadTransformer<>()).subscribe(res -> {
            this.groupedFiles.setValue(res);
            this.tabItems.get(TAB_GROUPED).setState(1);
            this.loadedTab.setValue(TAB_GROUPED);
        }, e -> {
        });
    }

    /**
     * Routes each tab to its delete run; tab 4 and unknown values do nothing and emit nothing, so
     * selectedSize and resultType stay unchanged.
     */
    public void deleteSelected(int tabType) {
        switch (tabType) {
            case TAB_GENERAL:
            case TAB_GROUPED:
                deleteFiles(tabType, getFilesForTab(tabType));
                break;
            case TAB_FOLDERS:
                deleteSelectedFolders();
                break;
            case TAB_CATEGORIES:
                deleteSelectedGroups();
                break;
            // Tab 4 shares the default branch, so it is ignored like any unknown value.
            case 4:
            default:
                break;
            case TAB_AUDIO:
            case TAB_VIDEO:
            case TAB_DOCUMENT:
            case TAB_IMAGE:
                deleteFiles(tabType, getFilesForTab(tabType));
                break;
        }
    }

    /**
     * Sums every entry of the tab, selected or not. For example, audio files of 100 and 250 bytes
     * give 350, and an empty or unloaded tab gives 0.
     */
    public long getTotalSize(int tabType) {
        long total = 0;
        switch (tabType) {
            case TAB_GENERAL:
            case TAB_GROUPED:
                List<FileEntry> files = getFilesForTab(tabType);
                if (files != null) {
                    for (FileEntry entry : files) {
                        total += entry.getSize();
                    }
                }
                return total;
            case TAB_FOLDERS:
                List<RubbishGroup> groups = this.folders.getValue();
                if (groups != null && !groups.isEmpty()) {
                    for (RubbishGroup group : groups) {
                        total += group.getTotalSize();
                    }
                }
                return total;
            case TAB_CATEGORIES:
                List<FileGroup> categories = this.categoryGroups.getValue();
                if (categories != null && !categories.isEmpty()) {
                    for (FileGroup group : categories) {
                        total += group.getTotalSize();
                    }
                }
                return total;
            case 4:
            default:
                return 0L;
            case TAB_AUDIO:
                List<FileEntry> audio = this.audioFiles.getValue();
                if (audio != null && audio.size() != 0) {
                    for (FileEntry entry : audio) {
                        total += entry.getSize();
                    }
                }
                return total;
            case TAB_VIDEO:
                List<FileEntry> videos = this.videoFiles.getValue();
                if (videos != null && videos.size() != 0) {
                    for (FileEntry entry : videos) {
                        total += entry.getSize();
                    }
                }
                return total;
            case TAB_DOCUMENT:
                List<FileEntry> documents = this.documentFiles.getValue();
                if (documents != null && documents.size() != 0) {
                    for (FileEntry entry : documents) {
                        total += entry.getSize();
                    }
                }
                return total;
            case TAB_IMAGE:
                List<FileEntry> images = this.imageFiles.getValue();
                if (images != null && images.size() != 0) {
                    for (FileEntry entry : images) {
                        total += entry.getSize();
                    }
                }
                return total;
        }
    }

    /**
     * Calls cbk only when the folder list is non-empty; the flag is true when every group is
     * selected, e.g. 3 of 3 gives true and 2 of 3 gives false.
     */
    public void countSelectedFolders(FileBucket.GroupCallback cbk) {
        List<RubbishGroup> groups = this.folders.getValue();
        if (groups != null && !groups.isEmpty()) {
            int selectedCount = 0;
            long selectedBytes = 0;
            int totalCount = groups.size();
            for (RubbishGroup group : groups) {
                if (group.isSelected()) {
                    selectedCount++;
                    selectedBytes += group.getTotalSize();
                }
            }
            if (cbk != null) {
                cbk.onResult(selectedCount, selectedBytes, selectedCount > 0 && selectedCount == totalCount);
            }
        }
    }

    /**
     * Deletes the selected entries of list on the worker, then reports the freed bytes. If
     * anything throws, the empty error consumer swallows it: files already deleted stay deleted,
     * selectedBytes keeps the partial sum, and selectedSize is not set.
     */
    @SuppressLint({"CheckResult"})
    private void deleteFiles(int type, List<FileEntry> list) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                // Reset before summing, because the same field is shared with the other delete
                // runs.
                MediaScanViewModel.this.selectedBytes = 0L;
                if (list != null && !list.isEmpty()) {
                    Iterator<FileEntry> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        FileEntry item = iterator.next();
                        if (item.isSelected()) {
                            String path = item.getPath();
                            FileUtils.deleteFileIfPresent(path);
                            item.setRemoved(true);
                            // For the general and media tabs this removes the entry from the list
                            // held by the LiveData itself, with no new setValue; for TAB_GROUPED
                            // the list is a fresh aggregate, so the groups' own lists keep the
                            // entry, marked only by setRemoved(true).
                            iterator.remove();
                            MediaScanViewModel.this.lastPath.postValue(path);
                            // The size is added after the file is deleted, so this sums the size
                            // that the entry recorded earlier.
                            MediaScanViewModel.this.selectedBytes += item.getSize();
                        }
                    }
                    emitter.onNext(Long.valueOf(MediaScanViewModel.this.selectedBytes));
                } else {
                    emitter.onNext(0L);
                }
                emitter.onComplete();
            }
        }).compose(new ThreadTransformer<>()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long res) throws Exception {
                MediaScanViewModel.this.selectedSize.setValue(res);
                MediaScanViewModel.this.resultType.setValue(type);
                // Only the grouped tab posts event 258 after its delete; the other tabs routed
                // here post nothing.
                if (type == TAB_GROUPED) {
                    EventBusHelper.postEvent(new EventMessage<>(258));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable it) throws Exception {
            }
        });
    }

    /**
     * Returns null for the folders and categories tabs, for 4 and for unknown values, since those
     * tabs are not flat FileEntry lists; every caller checks for null.
     */
    private List<FileEntry> getFilesForTab(int tabType) {
        switch (tabType) {
            case TAB_GENERAL:
                return this.generalFiles.getValue();
            case TAB_GROUPED:
                // Builds a new list on each call from the files of every group, so changes to this
                // list's membership never reach the groups, while changes to the entries
                // themselves do.
                List<FileEntry> aggregate = new ArrayList<>();
                List<FileGroup> groups = this.groupedFiles.getValue();
                if (groups != null) {
                    for (FileGroup group : groups) {
                        List<FileEntry> items = group.getFiles();
                        if (items != null && !items.isEmpty()) {
                            aggregate.addAll(items);
                        }
                    }
                }
                return aggregate;
            case TAB_FOLDERS:
            case TAB_CATEGORIES:
            case 4:
            default:
                return null;
            case TAB_AUDIO:
                return this.audioFiles.getValue();
            case TAB_VIDEO:
                return this.videoFiles.getValue();
            case TAB_DOCUMENT:
                return this.documentFiles.getValue();
            case TAB_IMAGE:
                return this.imageFiles.getValue();
        }
    }

    /**
     * Sets the flag on every non-null folder group; it does not touch the records inside the
     * groups.
     */
    public void setFoldersChecked(boolean checked) {
        List<RubbishGroup> groups = this.folders.getValue();
        if (groups != null && !groups.isEmpty()) {
            for (RubbishGroup group : groups) {
                if (group != null) {
                    group.setSelected(checked);
                }
            }
        }
    }

    /**
     * Unlike countSelectedFolders, this calls cbk even for an empty or null tab, passing (0, 0,
     * false). Example: 4 files with 2 selected of 10 and 30 bytes gives (2, 40, false).
     */
    public void countSelected(int tabType, FileBucket.GroupCallback cbk) {
        List<FileEntry> files = getFilesForTab(tabType);
        int selectedCount = 0;
        int totalCount = 0;
        long selectedBytes = 0;
        if (files != null && !files.isEmpty()) {
            totalCount = files.size();
            for (FileEntry entry : files) {
                if (entry != null && entry.isSelected()) {
                    selectedCount++;
                    selectedBytes += entry.getSize();
                }
            }
        }
        if (cbk != null) {
            cbk.onResult(selectedCount, selectedBytes, selectedCount > 0 && selectedCount == totalCount);
        }
    }

    /**
     * Sets the flag on every non-null entry returned by getFilesForTab; for TAB_GROUPED those are
     * the same entry objects the groups hold, so the groups see the change.
     */
    public void setTabChecked(int tabType, boolean checked) {
        List<FileEntry> files = getFilesForTab(tabType);
        if (files != null && !files.isEmpty()) {
            for (FileEntry entry : files) {
                if (entry != null) {
                    entry.setSelected(checked);
                }
            }
        }
    }

    /**
     * Deletes every record of each selected folder group, then reports the freed bytes and posts
     * event 259.
     */
    @SuppressLint({"CheckResult"})
    public void deleteSelectedFolders() {
        Observable.<Long>create(emitter -> {
            this.selectedBytes = 0L;
            List<RubbishGroup> groups = this.folders.getValue();
            // With no folder list loaded, nothing is emitted, so the subscriber does not run and
            // selectedSize stays as it was.
            if (groups != null) {
                Iterator<RubbishGroup> iterator = groups.iterator();
                while (iterator.hasNext()) {
                    RubbishGroup group = iterator.next();
                    if (group.isSelected()) {
                        for (RubbishRecord record : group.getItems()) {
                            // Only records that FileUtils.deleteFile reports as deleted are added
                            // to the byte total and posted to lastPath.
                            if (FileUtils.deleteFile(record.filePath)) {
                                this.selectedBytes += record.size;
                                this.lastPath.postValue(record.filePath);
                            }
                        }
                        // The group leaves the list even if some of its records could not be
                        // deleted, so those records are no longer shown.
                        iterator.remove();
                    }
                }
                emitter.onNext(Long.valueOf(this.selectedBytes));
                emitter.onComplete();
            }
        }).compose(new ThreadTransformer<>()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long res) throws Exception {
                MediaScanViewModel.this.selectedSize.setValue(res);
                MediaScanViewModel.this.resultType.setValue(TAB_FOLDERS);
                EventBusHelper.postEvent(new EventMessage<>(259));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable it) throws Exception {
            }
        });
    }

    /**
     * Counts and sums the selected files of all category groups, then calls cbk only when the list
     * is non-empty; group.getFiles() must not return null here.
     */
    public void computeGroupSelection(FileBucket.GroupCallback cbk) {
        List<FileGroup> groups = this.categoryGroups.getValue();
        if (groups != null && !groups.isEmpty()) {
            int selectedCount = 0;
            long selectedBytes = 0;
            boolean allSelected = true;
            boolean headerOnly = true;
            for (FileGroup group : groups) {
                List<FileEntry> files = group.getFiles();
                for (int i = 0; i < files.size(); i++) {
                    FileEntry entry = files.get(i);
                    // The first file of each group is counted if selected, but it never clears
                    // allSelected; a selected first file clears headerOnly instead.
                    if (i == 0) {
                        if (entry.isSelected()) {
                            selectedCount++;
                            selectedBytes += entry.getSize();
                            headerOnly = false;
                        }
                    } else if (entry.isSelected()) {
                        selectedCount++;
                        selectedBytes += entry.getSize();
                    } else {
                        allSelected = false;
                    }
                }
            }
            if (cbk != null) {
                // True only when no group's first file is selected and every other file is.
                // Example: groups [a,b,c] and [d,e] with b, c and e selected give (3, sizes of b,
                // c and e, true); also selecting a gives false.
                cbk.onResult(selectedCount, selectedBytes, headerOnly && allSelected);
            }
        }
    }

    /**
     * Counts items per tab; the media tabs 5 to 8 are not listed, so they fall to the default
     * branch and return 0.
     */
    public int getCount(int tabType) {
        switch (tabType) {
            case TAB_GENERAL:
            case TAB_GROUPED:
                List<FileEntry> files = getFilesForTab(tabType);
                return files != null ? files.size() : 0;
            case TAB_FOLDERS:
                List<RubbishGroup> groups = this.folders.getValue();
                if (groups == null || groups.isEmpty()) {
                    return 0;
                }
                return groups.size();
            case TAB_CATEGORIES:
                List<FileGroup> categories = this.categoryGroups.getValue();
                if (categories == null || categories.isEmpty()) {
                    return 0;
                }
                int total = 0;
                for (FileGroup group : categories) {
                    total += group.getFiles().size();
                }
                return total;
            // Tab 4, the media tabs and unknown values all return 0.
            case 4:
            default:
                return 0;
        }
    }

    /**
     * Marks each group, then selects every file except the first of each group, which is always
     * left unselected; this is the state that computeGroupSelection reports as all selected.
     */
    public void setGroupsChecked(boolean checked) {
        List<FileGroup> groups = this.categoryGroups.getValue();
        if (groups != null && !groups.isEmpty()) {
            for (FileGroup group : groups) {
                group.setSelected(checked);
                List<FileEntry> files = group.getFiles();
                for (int i = 0; i < files.size(); i++) {
                    FileEntry entry = files.get(i);
                    // Clearing the first file keeps one copy in each group out of any later delete
                    // run.
                    if (i == 0) {
                        entry.setSelected(false);
                    } else {
                        entry.setSelected(checked);
                    }
                }
            }
        }
    }

    /**
     * Deletes the selected files of every category group, then drops groups left with one file or
     * none; the result goes to selectedSize and resultType, with no event posted.
     */
    @SuppressLint({"CheckResult"})
    public void deleteSelectedGroups() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                MediaScanViewModel.this.selectedBytes = 0L;
                List<FileGroup> groups = MediaScanViewModel.this.categoryGroups.getValue();
                if (groups != null && !groups.isEmpty()) {
                    Iterator<FileGroup> groupIt = groups.iterator();
                    while (groupIt.hasNext()) {
                        // Example: group [a,b,c] with b and c selected loses b and c, is left with
                        // only a, and is removed from categoryGroups, while file a stays on disk.
                        List<FileEntry> files = groupIt.next().getFiles();
                        Iterator<FileEntry> fileIt = files.iterator();
                        while (fileIt.hasNext()) {
                            FileEntry entry = fileIt.next();
                            if (entry.isSelected()) {
                                String path = entry.getPath();
                                FileUtils.deleteFileIfPresent(path);
                                entry.setRemoved(true);
                                fileIt.remove();
                                MediaScanViewModel.this.lastPath.postValue(path);
                                MediaScanViewModel.this.selectedBytes += entry.getSize();
                            }
                        }
                        // a group left with one file or none is dropped
                        if (files.isEmpty() || files.size() == 1) {
                            groupIt.remove();
                        }
                    }
                    emitter.onNext(Long.valueOf(MediaScanViewModel.this.selectedBytes));
                    emitter.onComplete();
                    return;
                }
                emitter.onNext(0L);
                emitter.onComplete();
            }
        }).compose(new ThreadTransformer<>()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long res) throws Exception {
                MediaScanViewModel.this.selectedSize.setValue(res);
                MediaScanViewModel.this.resultType.setValue(TAB_CATEGORIES);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable it) throws Exception {
            }
        });
    }

    /**
     * Buckets files by the day string from DateUtils2 and returns one expanded FileGroup per day;
     * a null list throws, and an empty list gives no groups.
     */
    public List<FileGroup> groupByDate(List<FileEntry> list) {
        // LinkedHashMap keeps days in the order they first appear, so input sorted by
        // sortByDateDesc yields the newest day first.
        Map<String, List<FileEntry>> dateMap = new LinkedHashMap<>();
        for (FileEntry file : list) {
            String date = DateUtils2.formatDateOfMillis(file.getLastModified());
            List<FileEntry> bucket = dateMap.get(date);
            if (bucket == null) {
                bucket = new ArrayList<>();
                dateMap.put(date, bucket);
            }
            bucket.add(file);
        }
        List<FileGroup> groups = new ArrayList<>();
        for (Map.Entry<String, List<FileEntry>> entry : dateMap.entrySet()) {
            FileGroup fileGroup = new FileGroup(entry.getKey(), entry.getValue());
            fileGroup.setExpanded(true);
            groups.add(fileGroup);
        }
        return groups;
    }

    // The selection callback of countSelectedFolders and computeGroupSelection.
    public interface OnSelectedCallback extends FileBucket.GroupCallback {
    }
}
