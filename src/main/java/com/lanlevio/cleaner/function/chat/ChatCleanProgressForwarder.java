/*
 * Forwards clean progress from the chat model to ChatCleanerViewModel, adding file sizes to its
 * total and posting updates, then ends the wrapping Rx stream.
 */
package com.lanlevio.cleaner.function.chat;

import com.lanlevio.cleaner.function.qqcache.ScanCallback;
import com.lanlevio.cleaner.model.chat.FileEntry;

import io.reactivex.ObservableEmitter;

class ChatCleanProgressForwarder implements ScanCallback {
    final ChatCleanerViewModel viewModel;
    final ObservableEmitter<?> completer;

    ChatCleanProgressForwarder(ChatCleanerViewModel viewModel, ObservableEmitter<?> completer) {
        this.viewModel = viewModel;
        this.completer = completer;
    }

    @Override
    public void onFile(FileEntry entry) {
        viewModel.totalSize += entry.getSize();
        viewModel.scanCallbackLiveData.postValue(entry);
    }

    @Override
    public void onProgress(long size) {
        if (size > 0) {
            viewModel.progressLiveData.postValue(size);
            viewModel.refreshTotalSize();
        }
        // Completion runs on every progress report, even for a size of zero or less, so the stream
        // ends at the first report.
        completer.onComplete();
    }
}
