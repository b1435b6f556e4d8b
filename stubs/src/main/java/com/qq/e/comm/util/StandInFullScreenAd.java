/*
 * Part of the stand-in for the GDT (Tencent Youlianghui) ad SDK; not an SDK class: what
 * UnifiedInterstitialAD and RewardVideoAD share. A load "loads" without a network request and
 * reports on the main thread; a loaded ad is valid until it is shown or expires; showing opens the
 * stand-ins' full-screen window (label "广告" and the title, a "关闭" button) on the activity.
 */
package com.qq.e.comm.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import stubs.ads.StandInAdWindow;

public abstract class StandInFullScreenAd {

    protected final String posId;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected boolean loaded;
    /** On SystemClock.elapsedRealtime(). */
    protected long expireTimestamp;
    protected boolean shown;

    protected StandInFullScreenAd(String posId) {
        this.posId = posId;
    }

    /**
     * On the main thread: onLoaded, or notifyError with a params error when the context (named by
     * what) is null or the position id is empty.
     */
    protected final void load(final Object context, final String what, final Runnable onLoaded) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = StandInAds.loadError(context, what, posId);
                if (error != null) {
                    notifyError(error);
                    return;
                }
                loaded = true;
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + StandInAds.VALID_MILLIS;
                onLoaded.run();
            }
        });
    }

    /**
     * Opens the window; or, when the activity is null or finishing, or the ad is not loaded,
     * already shown or expired, reports that through notifyError.
     */
    protected final void show(Activity activity, boolean cancelable, long playMillis,
                              StandInAdWindow.Events events) {
        if (activity == null || activity.isFinishing()) {
            notifyError(StandInAds.paramsError("activity is null or finishing"));
            return;
        }
        AdError error = StandInAds.showError(loaded, shown, expireTimestamp);
        if (error != null) {
            notifyError(error);
            return;
        }
        shown = true;
        StandInAdWindow.show(activity, "广告 " + StandInAds.title(posId), cancelable, playMillis, events);
    }

    protected abstract void notifyError(AdError error);
}
