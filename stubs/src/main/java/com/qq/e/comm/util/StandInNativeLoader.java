/*
 * Part of the stand-in for the GDT (Tencent Youlianghui) ad SDK; not an SDK class: what
 * NativeUnifiedAD and NativeExpressAD2 share. A load "loads" count ads without a network request
 * and reports on the main thread.
 */
package com.qq.e.comm.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class StandInNativeLoader<T> {

    protected final Context context;
    protected final String posId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected StandInNativeLoader(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    /**
     * Posts the load: onLoaded with count new ads, or onNoAD with a params error for a missing
     * context, an empty position id or a count below 1. Nothing when there is no listener.
     */
    protected final void load(final int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasListener()) {
                    return;
                }
                AdError error = StandInAds.loadError(context, posId, count);
                if (error != null) {
                    onNoAD(error);
                    return;
                }
                List<T> ads = new ArrayList<T>(count);
                for (int i = 0; i < count; i++) {
                    ads.add(create());
                }
                onLoaded(ads);
            }
        });
    }

    protected abstract boolean hasListener();

    protected abstract T create();

    protected abstract void onLoaded(List<T> ads);

    protected abstract void onNoAD(AdError error);
}
