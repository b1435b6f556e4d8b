/*
 * Finds and deletes junk files in four categories and exposes progress and results through
 * LiveData. scan starts four scanners on a five-thread pool, plus a fifth task that waits on a
 * latch until all four report finished and then publishes the non-empty categories. While
 * scanning, each found group is posted to currentItem and added to the running total shown as
 * text. rescanCache and rescanApk swap one category in the published list and recompute the total
 * from that list. clean deletes the selected groups, or all of them, shrinking the total as it
 * goes, and publishes the remaining list when done.
 */
package com.lanlevio.cleaner.function.chat;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.db.RubbishUtils;
import com.lanlevio.cleaner.function.scan.AdJunkScanner;
import com.lanlevio.cleaner.function.scan.ApkScanner;
import com.lanlevio.cleaner.function.scan.AppCacheScanner;
import com.lanlevio.cleaner.function.scan.ResidueScanner;
import com.lanlevio.cleaner.function.scan.Scanner;
import com.lanlevio.cleaner.model.junk.RubbishGroup;
import com.lanlevio.cleaner.model.junk.RubbishRecord;
import com.lanlevio.cleaner.model.junk.RubbishSummary;
import com.lib.common.finally_.EventBusHelper;
import com.lib.common.finally_.EventMessage;
import com.lib.common.rx.ThreadTransformer;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class JunkScanViewModel extends ViewModel {
    /**
     * Five threads let the four scanner tasks and the latch-waiting task of scan all run at the
     * same time, so the waiter never keeps a scanner from starting.
     */
    private Executor executor = Executors.newFixedThreadPool(5);
    /**
     * Holds the ResidueScanner result; scanCache and rescanCache write it.
     */
    private RubbishSummary cacheCategory;
    private RubbishSummary apkCategory;
    /**
     * Holds the AppCacheScanner result, set by scanResidues.
     */
    private RubbishSummary residueCategory;
    /**
     * Carries categoryList itself, not a copy, so later edits by rescans or clean change the list
     * observers already hold.
     */
    public final MutableLiveData<List<RubbishSummary>> categories = new MutableLiveData<>();
    public final MutableLiveData<String> sizeText = new MutableLiveData<>();
    public final MutableLiveData cleanDone = new MutableLiveData<>();
    /**
     * Bytes actually deleted by the latest clean call; reset to 0 when clean starts.
     */
    public long cleanedBytes = 0;
    public final MutableLiveData<RubbishGroup> currentItem = new MutableLiveData<>();
    // Posted by MainActivity once the main page is shown.
    public final MutableLiveData<Object> mainShownEvent = new MutableLiveData<>();

    /**
     * Filled only by the waiting task in scan. Rescans replace entries in it, clean removes groups
     * from its categories, and computeSize and recalcTotal read it.
     */
    private List<RubbishSummary> categoryList = new ArrayList<>();
    /**
     * The four scanners add to it from their own threads, each addition under this view model's
     * lock.
     */
    private volatile long totalSize;
    /**
     * Set while clean runs so that a second call returns at once; cleared only when the result
     * reaches the subscriber.
     */
    private volatile boolean cleaning = false;
    /**
     * Holds the AdJunkScanner result, set by scanSystemCache.
     */
    private RubbishSummary systemCacheCategory;

    /**
     * One count per scanner started in scan; adding or removing a scanner means changing this
     * value to match.
     */
    private static final int LATCH_COUNT = 4;

    public JunkScanViewModel() {
    }

    /**
     * Formats the current total for display. It is called from scanner threads, hence postValue.
     */
    private void postTotalSize() {
        sizeText.postValue(FileUtils.formatFileSize(totalSize));
    }

    /**
     * Replaces the running total with the sum of the listed categories, discarding whatever was
     * counted during scanning.
     */
    private void recalcTotal() {
        long total = 0;
        for (RubbishSummary rubbishSummary : categoryList) {
            total += rubbishSummary.getTotalSize();
        }
        totalSize = total;
        postTotalSize();
    }

    /**
     * Clearing first makes a repeated scan start from an empty list; each category field is
     * overwritten when its scanner finishes.
     */
    public void scan() {
        categoryList.clear();
        CountDownLatch latch = new CountDownLatch(LATCH_COUNT);
        scanSystemCache(latch);
        scanResidues(latch);
        scanApks(latch);
        scanCache(latch);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Once this returns, all four onScanFinished callbacks have run, so the
                    // category fields read below are set. On interrupt the stack trace is printed
                    // and the code carries on.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This order fixes the display order: AdJunkScanner, AppCacheScanner,
                // ResidueScanner, then ApkScanner results. A category whose total size is 0 is
                // left out.
                if (systemCacheCategory.getTotalSize() > 0) {
                    categoryList.add(systemCacheCategory);
                }
                if (residueCategory.getTotalSize() > 0) {
                    categoryList.add(residueCategory);
                }
                if (cacheCategory.getTotalSize() > 0) {
                    categoryList.add(cacheCategory);
                }
                if (apkCategory.getTotalSize() > 0) {
                    categoryList.add(apkCategory);
                }
                categories.postValue(categoryList);
            }
        });
    }

    /**
     * Runs ResidueScanner again, ignoring groups as they are found. It replaces the category whose
     * name ends with the new result's name. If none matches, the list keeps its entries, but the
     * total is still recomputed.
     */
    public void rescanCache() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new ResidueScanner().scan(new Scanner.ScanCallback() {
                    @Override
                    public void onGroupFound(RubbishGroup group) {
                    }

                    @Override
                    public void onScanFinished(RubbishSummary result) {
                        result.setAllSelected(true);
                        cacheCategory = result;
                        int pos = -1;
                        for (int i = 0; i < categoryList.size(); i++) {
                            if (categoryList.get(i).getName().endsWith(result.getName())) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos >= 0) categoryList.set(pos, result);
                        recalcTotal();
                    }
                });
            }
        });
    }

    private void scanApks(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new ApkScanner().scan(new Scanner.ScanCallback() {
                    @Override
                    public void onGroupFound(RubbishGroup group) {
                        // Each APK group is marked selected as soon as it is found, before
                        // onScanFinished marks all items selected again.
                        currentItem.postValue(group);
                        synchronized (JunkScanViewModel.this) {
                            totalSize += group.getTotalSize();
                        }
                        group.setSelected(true);
                        postTotalSize();
                    }

                    @Override
                    public void onScanFinished(RubbishSummary result) {
                        // Stored records are cleared and replaced with copies of every APK item,
                        // so the store reflects only the latest APK scan from scan.
                        RubbishUtils.clearAllRecords();
                        List<RubbishRecord> encodedRecords = new ArrayList<>();
                        for (RubbishRecord record : result.getAllItems()) {
                            encodedRecords.add(record.copy());
                        }
                        RubbishUtils.saveEncodedRecords(encodedRecords);
                        result.setAllSelected(true);
                        apkCategory = result;
                        // Counts down only after apkCategory is set, so the waiting task in scan
                        // never reads this field before it is assigned.
                        latch.countDown();
                    }
                });
            }
        });
    }

    private void scanResidues(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The scanner used here is AppCacheScanner, and its result is stored in
                // residueCategory.
                new AppCacheScanner().scan(new Scanner.ScanCallback() {
                    @Override
                    public void onGroupFound(RubbishGroup group) {
                        currentItem.postValue(group);
                        synchronized (JunkScanViewModel.this) {
                            totalSize += group.getTotalSize();
                        }
                        postTotalSize();
                    }

                    @Override
                    public void onScanFinished(RubbishSummary result) {
                        result.setAllSelected(true);
                        residueCategory = result;
                        latch.countDown();
                    }
                });
            }
        });
    }

    /**
     * Works like rescanCache but with ApkScanner; unlike scanApks it leaves the stored records
     * untouched.
     */
    public void rescanApk() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new ApkScanner().scan(new Scanner.ScanCallback() {
                    @Override
                    public void onGroupFound(RubbishGroup group) {
                    }

                    @Override
                    public void onScanFinished(RubbishSummary result) {
                        result.setAllSelected(true);
                        apkCategory = result;
                        int pos = -1;
                        for (int i = 0; i < categoryList.size(); i++) {
                            if (categoryList.get(i).getName().endsWith(result.getName())) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos >= 0) categoryList.set(pos, result);
                        recalcTotal();
                    }
                });
            }
        });
    }

    private void scanCache(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // ResidueScanner here, with its result going to cacheCategory.
                new ResidueScanner().scan(new Scanner.ScanCallback() {
                    @Override
                    public void onGroupFound(RubbishGroup group) {
                        currentItem.postValue(group);
                        synchronized (JunkScanViewModel.this) {
                            totalSize += group.getTotalSize();
                        }
                        postTotalSize();
                    }

                    @Override
                    public void onScanFinished(RubbishSummary result) {
                        result.setAllSelected(true);
                        cacheCategory = result;
                        latch.countDown();
                    }
                });
            }
        });
    }

    /**
     * @param isAll true:所有的文件总和 false 选中的的文件总和
     */
    public long computeSize(boolean isAll) {
        // Sums over categoryList, so the result is 0 before scan has published. For example,
        // categories of 300 and 200 bytes with 50 and 0 bytes selected give 500 when isAll is true
        // and 50 otherwise.
        long selectedSize = 0;
        for (RubbishSummary category : categoryList) {
            selectedSize += isAll ? category.getTotalSize() : category.getSelectedSize();
        }
        return selectedSize;
    }

    public long getTotalSize() {
        // Returns the scan-time sum, or the recalculated sum after a rescan, minus whatever clean
        // has since subtracted.
        return totalSize;
    }

    private void scanSystemCache(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // AdJunkScanner results feed systemCacheCategory.
                new AdJunkScanner().scan(new Scanner.ScanCallback() {
                    @Override
                    public void onGroupFound(RubbishGroup group) {
                        currentItem.postValue(group);
                        synchronized (JunkScanViewModel.this) {
                            totalSize += group.getTotalSize();
                        }
                        postTotalSize();
                    }

                    @Override
                    public void onScanFinished(RubbishSummary result) {
                        result.setAllSelected(true);
                        systemCacheCategory = result;
                        latch.countDown();
                    }
                });
            }
        });
    }

    public void clean(boolean all) {
        // Returns without effect while an earlier clean is still running.
        if (cleaning) return;
        cleanedBytes = 0;
        cleaning = true;
        Observable.create(new ObservableOnSubscribe<List<RubbishSummary>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RubbishSummary>> emitter) throws Exception {
                boolean cleanApk = false;
                boolean cleanRes = false;
                for (RubbishSummary category : categoryList) {
                    Iterator<RubbishGroup> gIter = category.getGroups().iterator();
                    while (gIter.hasNext()) {
                        RubbishGroup group = gIter.next();
                        // With all set to true every group is processed; otherwise only selected
                        // groups are.
                        if (!group.isSelected() && !all) continue;
                        for (RubbishRecord record : group.getItems()) {
                            // cleanedBytes grows only by records whose deletion succeeded, while
                            // the group is removed and its full total subtracted either way. For
                            // example, records of 100 and 200 bytes where the second fails add 100
                            // to cleanedBytes but take the group's whole total off totalSize.
                            if (FileUtils.deletePath(record.filePath)) {
                                cleanedBytes += record.size;
                                // These flags record whether any APK or residue record was
                                // actually deleted, so each matching event is posted at most once
                                // per clean.
                                if ("TYPE_APK".equals(record.groupType)) {
                                    cleanApk = true;
                                } else if ("TYPE_RESIDUE".equals(record.groupType)) {
                                    cleanRes = true;
                                }
                            }
                        }
                        // Removing through the iterator is what allows groups to be dropped while
                        // the loop walks them.
                        gIter.remove();
                        totalSize -= group.getTotalSize();
                        postTotalSize();
                        // Each processed group goes to currentItem for progress display.
                        currentItem.postValue(group);
                    }
                }

                if (cleanApk) {
                    // The events with codes 256 and 257 go out only for the record types where a
                    // deletion succeeded.
                    EventBusHelper.postEvent(new EventMessage(256));
                }
                if (cleanRes) {
                    EventBusHelper.postEvent(new EventMessage(257));
                }

                emitter.onNext(categoryList);
                emitter.onComplete();
            }
        }).compose(new ThreadTransformer<List<RubbishSummary>>())
                .subscribe(new Consumer<List<RubbishSummary>>() {
                    @Override
                    public void accept(List<RubbishSummary> rubbishList) throws Exception {
                        // Publishes the same categoryList with the processed groups removed, then
                        // allows the next clean.
                        categories.setValue(rubbishList);
                        cleaning = false;
                    }
                });
    }
}
