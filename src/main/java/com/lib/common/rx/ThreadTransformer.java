/*
 * Applies the io-to-main thread pair to any Observable through compose.
 */
package com.lib.common.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * For compose(): the upstream runs on the io scheduler and the subscriber is called on the main
 * thread, so it may set LiveData values and touch views.
 */
public class ThreadTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // subscribeOn puts the subscription and upstream work on io; observeOn moves only the
        // emissions, errors and completion to the main thread.
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
