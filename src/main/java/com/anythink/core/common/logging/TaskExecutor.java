/*
 * Routes Task objects to one of several ExecutorServices chosen by a pool constant, through one
 * process-wide instance. The cached, single-thread and background pools are built in the
 * constructor; the serial, fixed and ordered pools are built lazily on first use inside the
 * synchronized executeInPool. execute wraps a Runnable and sends it to the background pool. submit
 * and submitDelayed wrap it with an optional sleep and a debug log and send it to the cached pool.
 * Each wrapper stamps its task with the submission time in seconds.
 */
package com.anythink.core.common.logging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    public static final int POOL_SINGLE = 1;
    public static final int POOL_CACHED = 2;
    public static final int POOL_BACKGROUND = 3;
    public static final int POOL_SERIAL = 4;
    public static final int POOL_FIXED = 5;
    public static final int POOL_ORDERED = 6;
    private static TaskExecutor instance;
    private ExecutorService cachedPool = null;
    private ExecutorService backgroundPool = null;
    private ExecutorService fixedPool = null;
    private ExecutorService orderedPool = null;
    private ExecutorService serialPool = null;
    private ExecutorService singleThreadPool = null;

    protected TaskExecutor() {
        this.cachedPool = Executors.newCachedThreadPool();
        this.singleThreadPool = Executors.newSingleThreadExecutor();
        this.backgroundPool = Executors.newCachedThreadPool();
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public final void execute(final Runnable runnable) {
        if (runnable == null) {
            return;
        }

        Task task = new Task() {
            @Override
            public final void doWork() {
                runnable.run();
            }
        };
        // Seconds since the epoch, narrowed to int and then widened to long: 5,250 ms becomes 5.
        task.setStartTime(Long.valueOf(System.currentTimeMillis() / 1000L).intValue());
        executeInPool(task, POOL_BACKGROUND);
    }

    private static void setInstance(TaskExecutor taskExecutor) {
        instance = taskExecutor;
    }

    private void shutdownExecutors() {
        this.singleThreadPool.shutdown();
        this.cachedPool.shutdown();
    }

    /**
     * Synchronized so each lazily created pool is built only once; a pool value outside 1 to 6
     * matches no case and the task is not run.
     */
    public final synchronized void executeInPool(Task task, int pool) {
        switch (pool) {
            case POOL_SINGLE:
                this.singleThreadPool.execute(task);
                break;
            case POOL_CACHED:
                this.cachedPool.execute(task);
                break;
            case POOL_BACKGROUND:
                this.backgroundPool.execute(task);
                break;
            // POOL_SERIAL and POOL_ORDERED each get their own single thread, so tasks run in order
            // within one queue while the two queues, and POOL_SINGLE, proceed independently of
            // each other.
            case POOL_SERIAL:
                if (this.serialPool == null) {
                    this.serialPool = Executors.newSingleThreadExecutor();
                }
                this.serialPool.execute(task);
                break;
            case POOL_FIXED:
                if (this.fixedPool == null) {
                    // At most five tasks run at once here; further ones wait in the executor's
                    // queue.
                    this.fixedPool = Executors.newFixedThreadPool(5);
                }
                this.fixedPool.execute(task);
                break;
            case POOL_ORDERED:
                if (this.orderedPool == null) {
                    this.orderedPool = Executors.newSingleThreadExecutor();
                }
                this.orderedPool.execute(task);
                break;
        }
    }

    private void executeOnCachedPool(Task task) {
        executeInPool(task, POOL_CACHED);
    }

    /**
     * A delay of zero still goes through Thread.sleep before the runnable starts.
     */
    public final void submit(Runnable runnable) {
        submitDelayed(runnable, 0);
    }

    public final void submitDelayed(final Runnable runnable, final long delayMillis) {
        if (runnable == null) {
            return;
        }

        Task task = new Task() {
            @Override
            public final void doWork() {
                try {
                    // The delay keeps a cached-pool thread asleep; an interrupt cuts it short and
                    // the runnable still runs.
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                }
                LogHelper.debug("t", "thread-" + getStartTime());
                runnable.run();
            }
        };
        task.setStartTime(Long.valueOf(System.currentTimeMillis() / 1000L).intValue());
        executeInPool(task, POOL_CACHED);
    }

}
