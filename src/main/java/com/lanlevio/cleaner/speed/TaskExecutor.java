/*
 * Provides one shared thread pool, sized from the CPU count and reached through getInstance, and
 * runs submitted Runnables on it.
 */
package com.lanlevio.cleaner.speed;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    public ThreadPoolExecutor executor;

    public TaskExecutor() {
        int CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // E.g. 4 processors give 9 core threads and a maximum of 10.
        int CORE_POOL_SIZE = 2 * CPU_COUNT + 1;
        int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE + 1;
        int KEEP_ALIVE_SECONDS = 10;

        // The queue is unbounded, so ThreadPoolExecutor never starts threads beyond the core size,
        // the 10-second keep-alive has no extra threads to end, and AbortPolicy rejects tasks only
        // after shutdown.
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy()
        );
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    private static class InstanceHolder {
        private static final TaskExecutor INSTANCE = new TaskExecutor();
    }
}
