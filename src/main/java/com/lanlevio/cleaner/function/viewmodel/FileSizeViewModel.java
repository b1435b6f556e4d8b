/*
 * Adds up the on-disk size of the file records that FileRecordDb returns for a path, counting only
 * records whose path still exists. The work runs through SchedulerTransformer, and the single
 * total is posted to a static LiveData.
 */
package com.lanlevio.cleaner.function.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.core.record.FileRecord;
import com.lanlevio.cleaner.db.FileRecordDb;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.FileUtil;

import io.reactivex.IliLLlil;
import io.reactivex.LlLiliIl.LliLLL;
import io.reactivex.lLl1lII;
import io.reactivex.ll1Ilil;

import java.io.File;

public class FileSizeViewModel extends ViewModel {
    /**
     * Static, so every instance and observer shares the latest result, and it outlives any single
     * view model.
     */
    public final static MutableLiveData<Long> sizeResult = new MutableLiveData<>();

    public void calculateSize(String path) {
        IliLLlil.iLlllLll(new lLl1lII<Long>() {
            @Override public void iLlllLll(ll1Ilil<Long> emitter) throws Exception {
                long totalFileSize = 0L;
                long size = 0L;
                for(FileRecord record : FileRecordDb.query(path)) {
                    File file = new File(record.path);
                    // Size is read for every record, but it is added to the total only when the
                    // path exists. Example: a record of 100 bytes that exists plus a missing one
                    // gives 100.
                    size = FileUtil.getSize(file);
                    boolean selected = FileUtil.exists(record.path);
                    if(selected) {
                        totalFileSize += size;
                    }
                }

                // Emits exactly one value, then completes. An empty query result emits 0.
                emitter.onNext(totalFileSize);
                emitter.onComplete();
            }
        }).iLlllLll(new SchedulerTransformer()).iLll1(new LliLLL<Long>() {
            @Override public void accept(Long aLong) throws Exception {
                sizeResult.postValue(aLong);
            }
        });
    }
}
