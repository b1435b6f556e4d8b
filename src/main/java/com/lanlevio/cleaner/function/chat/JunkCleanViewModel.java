/*
 * Scans for video cache with VideoCacheScanner, expands each found path into the individual files
 * under it, and deletes the selected ones on request. Results are published through LiveData and
 * EventBus. loadJunkGroups fills the groups list that cleanSelected later walks; with no list
 * loaded, a clean deletes nothing and reports 0. Both flows pass through ThreadTransformer and end
 * by posting a NamedTimedFlag with the remaining selected size: false after a load, true after a
 * clean. freedSize is shared between cleans and is reset at the start of each one.
 */
package com.lanlevio.cleaner.function.chat;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.function.model.NamedTimedFlag;
import com.lanlevio.cleaner.function.scan.Scanner;
import com.lanlevio.cleaner.function.scan.VideoCacheScanner;
import com.lanlevio.cleaner.model.junk.RubbishCategory;
import com.lanlevio.cleaner.model.junk.RubbishGroup;
import com.lanlevio.cleaner.model.junk.RubbishItem;
import com.lanlevio.cleaner.model.junk.RubbishRecord;
import com.lanlevio.cleaner.model.junk.RubbishSummary;
import com.lib.common.rx.ThreadTransformer;
import com.lib.common.utils.FileMagicUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JunkCleanViewModel extends ViewModel {

    /**
     * Running total of bytes freed by the current clean, later published through freedSizeData.
     */
    public long freedSize;
    public final MutableLiveData<List<RubbishCategory>> groups = new MutableLiveData<>();
    public final MutableLiveData<Long> freedSizeData = new MutableLiveData<>();
    /**
     * Set with postValue from inside the clean's subscribe. If several items are removed in quick
     * succession, LiveData may deliver only the last one to observers.
     */
    public final MutableLiveData<RubbishItem> removedItem = new MutableLiveData<>();

    /**
     * Sums getSelectedSize over all loaded categories and returns 0 when nothing is loaded or the
     * list is empty.
     */
    private long totalSelectedSize() {
        if (groups.getValue() != null && groups.getValue().size() > 0) {
            long totalSelectedSize = 0;
            for (RubbishCategory group : groups.getValue()) {
                totalSelectedSize += group.getSelectedSize();
            }
            return totalSelectedSize;
        }
        return 0;
    }

    public void loadJunkGroups() {
        Observable.create(new ObservableOnSubscribe<List<RubbishGroup>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<RubbishGroup>> emitter) throws Exception {
                new VideoCacheScanner().scan(new Scanner.ScanCallback() {
                    @Override
                    public void onScanFinished(RubbishSummary summary) {
                        // A single onNext followed by completion means the map step below runs
                        // once per load.
                        emitter.onNext(summary.getGroups());
                        emitter.onComplete();
                    }

                    @Override
                    public void onGroupFound(RubbishGroup group) {
                    }
                });
            }
        }).map(new Function<List<RubbishGroup>, List<RubbishCategory>>() {
            @Override
            public List<RubbishCategory> apply(List<RubbishGroup> list) throws Exception {
                List<RubbishCategory> categories = new ArrayList<>();
                for (RubbishGroup group : list) {
                    // One category per scanned group, keeping the group's title and type.
                    RubbishCategory category = new RubbishCategory(group.getTitle(), group.getType());
                    // A record path may be a file or a directory; collectFiles flattens it into
                    // individual items.
                    for (RubbishRecord record : group.getItems()) {
                        File file = new File(record.filePath);
                        collectFiles(file, category);
                    }
                    category.setSelected(true);
                    categories.add(category);
                }
                return categories;
            }
        }).compose(new ThreadTransformer<List<RubbishCategory>>()).subscribe(new Consumer<List<RubbishCategory>>() {
            @Override
            public void accept(List<RubbishCategory> list) throws Exception {
                groups.setValue(list);
                // The selected total sent here covers every collected file, since collectFiles
                // creates each item already selected.
                EventBus.getDefault().post(new NamedTimedFlag("key_main_entry_short_video", totalSelectedSize(), false));
            }
        });
    }

    public void cleanSelected() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                // Reset here so a second clean doesn't add to the previous run's total.
                freedSize = 0;
                if (groups.getValue() != null && groups.getValue().size() > 0) {
                    for (RubbishCategory category : groups.getValue()) {
                        Iterator<RubbishItem> iterator = category.getItems().iterator();
                        while (iterator.hasNext()) {
                            RubbishItem item = iterator.next();
                            // Removal goes through the iterator so the list can shrink while it is
                            // being walked without a ConcurrentModificationException.
                            if (item.selected) {
                                // Only successful deletes count toward freedSize, but each
                                // selected item is removed either way. For example, with selected
                                // items of 10 and 20 bytes where the second delete fails,
                                // freedSize is 10 and both items leave the list.
                                if (FileUtils.delete(item.path)) {
                                    freedSize += item.size;
                                }
                                iterator.remove();
                                removedItem.postValue(item);
                            }
                        }
                    }
                }
                emitter.onNext(freedSize);
                emitter.onComplete();
            }
        }).compose(new ThreadTransformer<Long>()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                freedSizeData.setValue(aLong);
                // Selected items were removed during the clean, so this total reflects only what
                // stayed unselected.
                EventBus.getDefault().post(new NamedTimedFlag("key_main_entry_short_video", totalSelectedSize(), true));
            }
        });

    }


    /**
     * Walks the tree depth-first. Directories whose listFiles returns null are skipped. Plain
     * files are kept only when FileMagicUtils.hasKnownExtension accepts the path, and each kept
     * file is added as a selected item with its current length.
     */
    private void collectFiles(File file, RubbishCategory target) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    collectFiles(child, target);
                }
            }
        } else {
            if (FileMagicUtils.hasKnownExtension(file.getAbsolutePath())) {
                target.addItem(new RubbishItem(file.getAbsolutePath(), file.length(), true));
            }
        }
    }
}
