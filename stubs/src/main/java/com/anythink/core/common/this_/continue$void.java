/*
 * Stand-in for the TopOn (AnyThink) SDK's background task runner, under the obfuscated name the
 * app's callers use: continue__5 = getInstance, continue__9 = run a task off the main thread (one
 * worker thread, tasks in order).
 */
package com.anythink.core.common.this_;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class continue$void {

    private static final continue$void INSTANCE = new continue$void();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "anythink-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    private continue$void() {
    }

    public static continue$void continue__5() {
        return INSTANCE;
    }

    public void continue__9(Runnable task) {
        executor.execute(task);
    }
}
