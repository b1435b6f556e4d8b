/*
 * Feeds file-scan progress into a ChatCleanerViewModel and ends an RxJava stream. Each file found
 * adds its size to the view model's totalSize and is posted to its scanLiveData. The finished
 * total is emitted once before completing.
 */
package com.lanlevio.cleaner.function.chat;

import com.lanlevio.cleaner.model.chat.FileBucket;
import com.lanlevio.cleaner.model.chat.FileEntry;

import io.reactivex.ObservableEmitter;

class ScanResultObserver implements FileBucket.FileCallback {
    final ChatCleanerViewModel viewModel;
    final ObservableEmitter emitter;

    ScanResultObserver(ChatCleanerViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void onFile(FileEntry file) {
        viewModel.totalSize += file.getSize();
        viewModel.scanLiveData.postValue(file);
    }

    @Override
    public void onDone(long totalFileSize) {
        // The emitted value is the total the bucket passes in, not the running sum kept on the
        // view model.
        emitter.onNext(totalFileSize);
        emitter.onComplete();
    }
}
