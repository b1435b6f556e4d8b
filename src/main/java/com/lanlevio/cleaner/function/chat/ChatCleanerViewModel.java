/*
 * Holds state for a chat-app cleaning screen and delegates the file work to a CleanModel.
 * setCleanType must run first, because it picks the model that every other call on cleaner uses.
 * scanInBackground starts the model's scan on an io thread: file sizes build up into
 * cleanedSizeLiveData, and each finished category either sets an image or video flag or adds a
 * sorted row to items. startCleanTask and deleteItems run cleaning through Rx streams and report
 * through LiveData. One lock covers items and scannedSize for both the scan callbacks and
 * insertItem.
 */
package com.lanlevio.cleaner.function.chat;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.constant.KindConstants;
import com.lanlevio.cleaner.function.qqcache.CleanCallback;
import com.lanlevio.cleaner.model.chat.CleanModel;
import com.lanlevio.cleaner.model.chat.FileBucket;
import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lanlevio.cleaner.model.chat.IndexedValue;
import com.lanlevio.cleaner.model.chat.QqCleanModel;
import com.lanlevio.cleaner.model.chat.WeChatEntry;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.BaseItemAdapter;
import com.lib.common.rx.ThreadTransformer;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatCleanerViewModel extends AndroidViewModel {
    private static final String TAG = "ChatCleanerViewModel";
    public MutableLiveData<Long> cleanedSizeLiveData = new MutableLiveData<>();
    public MutableLiveData<Object> finishedLiveData = new MutableLiveData<>();
    public MutableLiveData<Long> progressLiveData = new MutableLiveData<>();
    public MutableLiveData<Object> completeLiveData = new MutableLiveData<>();
    public MutableLiveData<FileEntry> scanCallbackLiveData = new MutableLiveData<>();
    public MutableLiveData<ArrayList<Integer>> positionsLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> countLiveData = new MutableLiveData<>();
    public MutableLiveData<Object> deleteLiveData = new MutableLiveData<>();

    public MutableLiveData<Object> loadingLiveData = new MutableLiveData<>();
    public MutableLiveData<Object> resultLiveData = new MutableLiveData<>();
    public MutableLiveData<IndexedValue<Long>> cleanResultLiveData = new MutableLiveData<>();
    public MutableLiveData<FileEntry> scanLiveData = new MutableLiveData<>();
    /**
     * Set to true when category 1 finishes scanning; hasVideoSelected does the same for category
     * 2.
     */
    public boolean hasImageSelected;
    public boolean hasVideoSelected;
    private CleanModel cleaner;
    private int cleanType;
    /**
     * Guards scannedSize and items, which both the scan callbacks and insertItem change.
     */
    private Object lock = new Object();
    /**
     * Makes sure the type-2 header row is added once, ahead of the first category row.
     */
    public boolean headerAdded;


    /**
     * Running sum of sizes reported by onFileCleaned; posted after each addition.
     */
    private long scannedSize = 0;

    public List<BaseItemAdapter.Item> items;

    public ChatCleanerViewModel(@NonNull Application application) {
        super(application);
        items = new ArrayList<>();
    }

    /**
     * Requires cleaner to be set by setCleanType, or the scan call has no model to use.
     */
    private void startScanning() {
        cleaner.scan(new CleanCallback() {
            @Override
            public void onFileCleaned(int position, FileEntry entry) {
                // Files come from a thread per category, so each addition is made under lock.
                synchronized (lock) {
                    scannedSize += entry.getSize();
                    cleanedSizeLiveData.postValue(scannedSize);
                }
            }

            @Override
            public void onCategoryFinished(int cleanType) {
                synchronized (lock) {
                    // When isKindOneOrTwo accepts the type, only a flag may change and no row is
                    // added: case 1 sets hasImageSelected and case 2 sets hasVideoSelected.
                    if (KindConstants.isKindOneOrTwo(cleanType)) {
                        switch (cleanType) {
                            case 1:
                                hasImageSelected = true;
                                break;
                            case 2:
                                hasVideoSelected = true;
                                break;
                        }
                    } else {
                        if(!headerAdded){
                            headerAdded = true;
                            items.add(BaseItemAdapter.createItem(2));
                        }
                        items.add(new BaseItemAdapter.Item(3, cleanType));
                    }

                    // Order by item type; two category rows (type 3) are ordered by their category
                    Collections.sort(items, (o1, o2) -> {
                        int type1;
                        int type2;
                        if (o1.getType() == 3 && o2.getType() == 3) {
                            type1 = (Integer) o1.getValue();
                            type2 = (Integer) o2.getValue();
                        } else {
                            type1 = o1.getType();
                            type2 = o2.getType();
                        }
                        // With categories 5 and 3 both in type-3 rows, 5 - 3 = 2 puts category 3
                        // first. A type-2 header against a type-3 row compares 2 - 3 = -1, so the
                        // header always leads the category rows.
                        return type1 - type2;
                    });

                    // Posted after every finished category, including image and video ones that
                    // add no row.
                    finishedLiveData.postValue(null);
                }
            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * Writes the model's total to the same LiveData the scan uses for its running sum, so
     * observers see whichever value was posted last.
     */
    public void refreshTotalSize() {
        long totalSize = cleaner.getTotalSize();
        cleanedSizeLiveData.postValue(totalSize);
    }

    public int getCleanType() {
        return cleanType;
    }

    public AdScene getInteractionScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    /**
     * The emitter completes as soon as startScanning returns; results reach the UI only through
     * the LiveData fields.
     */
    public void scanInBackground() {
        Observable.create(emitter -> {
            startScanning();
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public AdScene getNativeScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    /**
     * Package-private so ChatCleanProgressForwarder can add file sizes to it; startCleanTask
     * resets it to 0.
     */
    long totalSize = 0;
    public long getTotalSize() {
        return totalSize;
    }

    public List<BaseItemAdapter.Item> getItems() {
        return items;
    }

    public boolean isCheckable(int type, int subgroup) {
        return cleaner.isSubgroupEmpty(type, subgroup);
    }

    public String getStoragePath() {
        return cleaner.getTitle(getApplication());
    }

    /**
     * Taken under the lock so an insert cannot interleave with a category row being added and the
     * list being sorted.
     */
    public void insertItem(int offset, BaseItemAdapter.Item item) {
        synchronized (lock) {
            items.add(offset, item);
        }
    }

    /**
     * cleanType is stored before the switch, so for example 3 leaves cleanType at 3, keeps the
     * previous cleaner and throws IllegalArgumentException.
     */
    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
        switch (cleanType) {
            case 1:
                cleaner = new WeChatEntry();
                break;
            case 2:
                cleaner = new QqCleanModel();
                break;
            default:
                throw new IllegalArgumentException("cleanType (" + cleanType + ") isn't defined");
        }
    }

    /**
     * Buckets 3 to 7 map to tip strings formatted with the app name. For 4 and 5, subType 1 picks
     * the save text and any other subType picks the chat text; any other bucket returns "".
     */
    public String getTipText(int bucket, int subType) {
        String name = cleaner.getAppName();
        switch (bucket) {
            case 3:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_file, name);
            case 4:
                return subType == 1 ? BaseApplication.getInstance().getString(R.string.cleaner_tips_image_save, name)
                        : BaseApplication.getInstance().getString(R.string.cleaner_tips_image_chat, name);
            case 5:
                return subType == 1 ? BaseApplication.getInstance().getString(R.string.cleaner_tips_video_save, name)
                        : BaseApplication.getInstance().getString(R.string.cleaner_tips_video_chat, name);
            case 6:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_voice, name);
            case 7:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_emoji, name);
            default:
                return "";
        }
    }

    public List<FileEntry> getCleanItems(int type, int subType) {
        return cleaner.getFiles(type, subType);
    }

    /**
     * totalSize is not reset here, so sizes forwarded during this clean add to its current value.
     */
    public void deleteItems(List<Integer> positions) {
        Observable.create(emitter -> {
            cleaner.cleanBuckets(positions, new ChatCleanProgressForwarder(this, emitter));
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public long getSizeOf(int type) {
        return cleaner.getBucketSize(type);
    }

    /**
     * Resets totalSize, then for each Long that ScanResultObserver emits it posts result, then the
     * position with the size, then delete, and finally refreshes the total.
     */
    public void startCleanTask(int type, int position) {
        totalSize = 0;
        Observable.<Long>create(emitter -> {
            cleaner.cleanFiles(type, position, new ScanResultObserver(this, emitter));
        })
                .compose(new ThreadTransformer<>())
                .subscribe(size -> {
                    resultLiveData.postValue(null);
                    cleanResultLiveData.postValue(new IndexedValue<>(position, size));
                    deleteLiveData.postValue(null);
                    refreshTotalSize();
                });
    }

    public void scanType(int type, int cleanType, FileBucket.GroupCallback callback) {
        cleaner.queryFiles(type, cleanType, callback);
    }

    public void applyFilter(int type, int position, boolean selected) {
        cleaner.setFileSelected(type, position, selected);
    }
}
