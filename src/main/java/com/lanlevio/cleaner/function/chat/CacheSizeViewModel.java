/*
 * Deletes every stored junk record for a given package and reports how many bytes the successful
 * deletions freed. The work runs inside an Observable threaded by ThreadTransformer. The sum is
 * posted to cacheSize, a static LiveData shared by every instance of this class.
 */
package com.lanlevio.cleaner.function.chat;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.db.RubbishUtils;
import com.lanlevio.cleaner.function.scan.ScanHelper;
import com.lanlevio.cleaner.model.junk.RubbishRecord;
import com.lib.common.rx.ThreadTransformer;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class CacheSizeViewModel extends ViewModel {
    /**
     * Because it is static, any observer sees the result of the latest loadCacheSize call made
     * through any instance.
     */
    public static final MutableLiveData<Long> cacheSize = new MutableLiveData<>();
    public CacheSizeViewModel(){
    }

    public void loadCacheSize(String packageName){
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                long size = 0;
                List<RubbishRecord> rubbishRecords = RubbishUtils.getRecordsByPackage(packageName);
                for (RubbishRecord rubbishRecord : rubbishRecords) {
                    String path = ScanHelper.toPrefixedPath(rubbishRecord.filePath);
                    // The size is read before deleting, since the folder is gone afterwards. It
                    // counts only when deletePath reports success: folders of 10 and 20 bytes
                    // where the second fails give 10.
                    long folderSize = FileUtils.getFolderSize(new File(path));
                    if (FileUtils.deletePath(path)) {
                        size += folderSize;
                    }
                }
                emitter.onNext(size);
                emitter.onComplete();
            }
        })
        .compose(new ThreadTransformer<Long>())
        .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                cacheSize.postValue(aLong);
            }
        });
    }

}
