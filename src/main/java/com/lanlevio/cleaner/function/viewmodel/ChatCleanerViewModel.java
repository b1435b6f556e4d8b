/*
 * Backs a chat-cleaning screen through LiveData fields. setCleanType must be called first: it
 * picks PrimaryChatCleaner for 1 or SecondaryChatCleaner for 2, and almost every other method
 * dereferences that strategy. Scanning, deleting and group loading run through IliLLlil streams on
 * other schedulers, and results return only as postValue calls. Scan callbacks build sectionItems
 * into a sorted list under lock, and insertItem uses the same lock.
 */
package com.lanlevio.cleaner.function.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.constant.CleanCategory;
import com.lanlevio.cleaner.core.chat.ChatCleaner;
import com.lanlevio.cleaner.core.chat.GroupLoader;
import com.lanlevio.cleaner.core.chat.KeyedValue;
import com.lanlevio.cleaner.core.chat.PrimaryChatCleaner;
import com.lanlevio.cleaner.core.chat.ScanItem;
import com.lanlevio.cleaner.core.chat.SecondaryChatCleaner;
import com.lanlevio.cleaner.function.callback.ScanCallback;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.list.MultiTypeItem;
import com.lib.common.rx.SchedulerTransformer;

import io.reactivex.IliLLlil;
import io.reactivex.LlLiliIl.LliLLL;
import io.reactivex.lLll11.iL11iiI1_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatCleanerViewModel extends AndroidViewModel {

    private static final String TAG = "ChatCleanerViewModel";

    /**
     * Stays null until setCleanType succeeds. Calls made before that throw NullPointerException.
     */
    private ChatCleaner cleanerStrategy;

    private int cleanType;

    public MutableLiveData<Long> totalSize = new MutableLiveData<>();

    public MutableLiveData<Object> listChanged = new MutableLiveData<>();

    public MutableLiveData<Long> scannedSize = new MutableLiveData<>();

    public MutableLiveData<Object> cleanFinished = new MutableLiveData<>();

    public MutableLiveData<ScanItem> currentItem = new MutableLiveData<>();

    public MutableLiveData<ArrayList<Integer>> selectedIds = new MutableLiveData<>();
    public MutableLiveData<Integer> progress = new MutableLiveData<>();
    public MutableLiveData<Object> deleteDone = new MutableLiveData<>();
    public MutableLiveData<Object> scanDone = new MutableLiveData<>();

    public MutableLiveData<Object> cleanStarted = new MutableLiveData<>();
    public MutableLiveData<KeyedValue<Long>> resultSize = new MutableLiveData<>();
    public MutableLiveData<ScanItem> cleanItem = new MutableLiveData<>();

    /**
     * Guards sectionItems between the scan callbacks and insertItem. getSectionItems returns the
     * list itself without taking the lock.
     */
    private Object lock = new Object();
    /**
     * Running sum of every item size reported by onItemFound, posted as totalSize each time it
     * grows.
     */
    private long accumulatedSize = 0;
    public List<MultiTypeItem.Item> sectionItems = new ArrayList<>();


    public ChatCleanerViewModel(@NonNull Application application) {
        super(application);
    }

    private void startScanning() {
        cleanerStrategy.scan(new ScanCallback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onCategoryFound(int category) {
                // Scan callbacks can arrive off the main thread, so the list is changed and sorted
                // only while holding lock.
                synchronized(lock) {
                    // Special categories only set flags: 1 sets hasVideoItem and 2 sets
                    // hasFileItem. Any other special value matches no case and changes nothing.
                    if(CleanCategory.isSpecial(category)) {
                        switch(category) {
                            case 1:
                                hasVideoItem = true;
                                break;
                            case 2:
                                hasFileItem = true;
                                break;
                        }
                    } else {
                        // The type-2 header is added once, on the first non-special category, and
                        // is never added again while headerAdded stays true.
                        if(!headerAdded) {
                            headerAdded = true;
                            sectionItems.add(MultiTypeItem.create(2));
                        }

                        // Each non-special category adds a type-3 item carrying that category.
                        // Example: after categories 5 then 1, sorting gives [header (2), 3/1,
                        // 3/5], because mixed pairs compare by type and type-3 pairs by category.
                        sectionItems.add(MultiTypeItem.create(3, category));
                    }

                    // Items of type 3 are ordered by their category, all others by their type
                    Collections.sort(sectionItems, (section, section1) -> (section.getType() == 3 && section1.getType() == 3) ? (int) section
                            .getData() - (int) section1.getData() : section
                            .getType() - section1.getType());
                    // A null value is posted only to tell observers that the list was re-sorted.
                    listChanged.postValue(null);
                }
            }

            @Override public void onItemFound(int type, ScanItem item) {
                accumulatedSize += item.getSize();
                // postValue is used because this callback may run on a worker thread.
                totalSize.postValue(accumulatedSize);
            }
        });
    }

    public boolean hasVideoItem;
    public boolean hasFileItem;
    public boolean headerAdded;
    /**
     * Reset to 0 by loadGroup and read by getPendingSize. Nothing in this class sets it to any
     * other value.
     */
    long pendingSize = 0;

    public long getPendingSize() {
        return pendingSize;
    }

    public AdScene getNativeAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    public void startScanAsync() {
        // Completion is signalled once scan() returns. Scan results travel only through the
        // LiveData posts in the callback, not through this stream.
        IliLLlil.iLlllLll(emitter -> {
            startScanning();
            emitter.onComplete();
        }).il1ll1L(iL11iiI1_2.iL11iiI1())
                .ll1l1LL();
    }

    public int getCleanType() {
        return cleanType;
    }

    public AdScene getInteractionAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    public void refreshTotalSize() {
        // Replaces the figure built up by onItemFound with the strategy's own current total.
        long size = cleanerStrategy.getTotalSize();
        totalSize.postValue(size);
    }

    public List<MultiTypeItem.Item> getSectionItems() {
        return sectionItems;
    }

    public boolean canSelect(int groupId, int itemId) {
        return cleanerStrategy.isSelected(groupId, itemId);
    }

    public String getTitle() {
        return cleanerStrategy.getTitle(getApplication());
    }

    public void setCleanType(int type) {
        // cleanType is assigned before the switch. An unsupported value such as 3 is therefore
        // stored even though the call throws and the previous strategy stays in place.
        cleanType = type;
        switch (type) {
            case 1: {
                cleanerStrategy = new PrimaryChatCleaner();
                break;
            }
            case 2: {
                cleanerStrategy = new SecondaryChatCleaner();
                break;
            }
            default:
                throw new IllegalArgumentException("cleanType (" + type + ") isn't defined");
        }
    }

    public void insertItem(int index, MultiTypeItem.Item item) {
        // The index must lie in 0..size, otherwise add throws IndexOutOfBoundsException. A later
        // onCategoryFound re-sorts the list, which can move this item.
        synchronized(lock) {
            sectionItems.add(index, item);
        }
    }

    public String getTipText(int type, int source) {
        String title = cleanerStrategy.getName();
        BaseApplication application = BaseApplication.getInstance();
        // Types 3 to 7 each map to a resource formatted with the strategy's name. For 4 and 5, a
        // source of 1 picks the save text and any other source picks the chat text, so type 4 with
        // source 2 gives cleaner_tips_image_chat. Any other type gives "".
        switch(type) {
            case 3:
                return application.getString(R.string.cleaner_tips_file, title);
            case 4:
                return (source == 1) ? application.getString(R.string.cleaner_tips_image_save, title) : application.getString(R.string.cleaner_tips_image_chat, title);
            case 5:
                return (source == 1) ? application.getString(R.string.cleaner_tips_video_save, title) : application.getString(R.string.cleaner_tips_video_chat, title);
            case 6:
                return application.getString(R.string.cleaner_tips_voice, title);
            case 7:
                return application.getString(R.string.cleaner_tips_emoji, title);
        }

        return "";
    }

    public List<ScanItem> getScanItems(int source, int type) {
        return cleanerStrategy.getItems(source, type);
    }

    public void deleteItems(List<Integer> pathIds) {
        IliLLlil.iLlllLll(emitter -> {
            // The strategy receives a DeleteListener holding this view model and the emitter, so
            // when the stream ends depends on that listener.
            cleanerStrategy.delete(pathIds, new DeleteListener(this, emitter));
        }).il1ll1L(iL11iiI1_2.iL11iiI1())
                .ll1l1LL();
    }

    public long getItemSize(int pathId) {
        return cleanerStrategy.getSize(pathId);
    }

    public void loadGroup(int category,
                          int orderBy) {
        // Cleared before the background load starts.
        pendingSize = 0;
        IliLLlil.iLlllLll(
                emitter -> cleanerStrategy.load(category, orderBy, new GroupLoadListener(this, emitter)))
                .iLlllLll(new SchedulerTransformer())
                .iLll1((LliLLL<Long>) size -> { cleanStarted.postValue(null);
                    resultSize.postValue(new KeyedValue<>(orderBy, size));
                    deleteDone.postValue(null);
                    refreshTotalSize(); });
    }

    public void loadGroupWithCallback(int cleanType,
                                      int orderBy,
                                      GroupLoader.Callback callback) {
        // Same strategy load as loadGroup, but the caller's callback receives the result and no
        // LiveData is posted.
        cleanerStrategy.load(cleanType, orderBy, callback);
    }

    public void setItemSelected(int cleanType,
                                int itemId,
                                boolean selected) {
        cleanerStrategy.setSelected(cleanType, itemId, selected);
    }
}
