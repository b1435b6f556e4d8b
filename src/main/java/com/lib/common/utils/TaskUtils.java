/*
 * Posts and cancels Runnables on the main thread or on one background HandlerThread that is
 * created and started when the class loads. Because the worker has a single looper, worker tasks
 * run one at a time in the order they were queued. A task that is slow on the worker thread delays
 * every task queued after it.
 */
package com.lib.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class TaskUtils {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static HandlerThread workerThread = new HandlerThread("TaskUtil");
    private static Handler workerHandler;

    static {
        // The thread must be started before getLooper, which blocks until the looper exists.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }


    public static void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    public static void removeFromWorker(Runnable r) {
        // Only pending posts of this same Runnable object are removed; one already running
        // finishes.
        workerHandler.removeCallbacks(r);
    }

    public static void postToWorker(Runnable r) {
        workerHandler.post(r);
    }

    public static void removeFromMain(Runnable r) {
        mainHandler.removeCallbacks(r);
    }

    public static void postToMainDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    public static void postToWorkerDelayed(Runnable r, long delayMillis) {
        workerHandler.postDelayed(r, delayMillis);
    }

    public static void removeAllFromMain() {
        // A null token clears every pending callback and message on the main handler. The worker
        // handler has no such bulk removal here.
        mainHandler.removeCallbacksAndMessages(null);
    }

}
