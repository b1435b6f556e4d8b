/*
 * Bridges a scanner to an RxJava emitter. Group-by-group progress is ignored. When the scan
 * finishes with a summary, its group list is emitted once and the stream completes. A null summary
 * emits nothing and leaves the stream open.
 */
package com.lanlevio.cleaner.function.chat;

import com.lanlevio.cleaner.function.scan.Scanner;
import com.lanlevio.cleaner.model.junk.RubbishGroup;
import com.lanlevio.cleaner.model.junk.RubbishSummary;

import io.reactivex.ObservableEmitter;

import java.util.List;

class ResultListCallback implements Scanner.ScanCallback {
    final MediaScanViewModel viewModel;
    final ObservableEmitter emitter;

    ResultListCallback(MediaScanViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void onGroupFound(RubbishGroup group) {
    }

    @Override
    public void onScanFinished(RubbishSummary data) {
        if (data != null) {
            List<RubbishGroup> list = data.getGroups();
            emitter.onNext(list);
            emitter.onComplete();
        }
    }
}
