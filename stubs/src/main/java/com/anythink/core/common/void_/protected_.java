/*
 * Stand-in for the TopOn (AnyThink) SDK's internal SDK context, under the obfuscated name the app's
 * callers use: the singleton that knows what ATSDK.init was given, runs work on the main thread and
 * writes the SDK's debug log. Here ATSDK.init is ad.model.AdEventTracker.init, so the context, app
 * id and app key are the ones given there; before that init they are null, which the callers treat
 * as "SDK init error". break__2 = getInstance, void__4 = getContext, case__2 = getAppId,
 * native__2 = getAppKey, continue__16 = runOnMainThread, continue__19 = the debug log,
 * finally__4 = the ids of the SDK's own cached offers.
 */
package com.anythink.core.common.void_;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ad.model.AdEventTracker;

public final class protected_ {

    private static final protected_ INSTANCE = new protected_();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids of the SDK's own (cross-promotion) offers cached on the device, which the firm-66 bid
     * request sends along. The stand-in fetches no offers, so it holds none.
     */
    private final List<String> offerIds = new ArrayList<>();

    private protected_() {
    }

    public static protected_ break__2() {
        return INSTANCE;
    }

    public Context void__4() {
        return AdEventTracker.getContext();
    }

    public String case__2() {
        return AdEventTracker.getAppId();
    }

    public String native__2() {
        return AdEventTracker.getAppKey();
    }

    /**
     * Runs the task at once when already on the main thread, otherwise posts it there.
     */
    public void continue__16(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * The SDK's debug log; callers only call it while their log switch is on.
     */
    public static void continue__19(String tag, String msg) {
        Log.i(tag, msg);
    }

    public synchronized List<String> finally__4() {
        return new ArrayList<>(offerIds);
    }
}
