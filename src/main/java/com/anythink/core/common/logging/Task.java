/*
 * Runnable base whose run just calls doWork; submitters stamp it with a start time in seconds,
 * while priority (default 1, the high value), enabled and listener are never read by run.
 */
package com.anythink.core.common.logging;

public abstract class Task implements Runnable {
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_LOW = 3;
    public static final int PRIORITY_MEDIUM = 2;
    protected boolean enabled = true;
    protected TaskListener listener;
    protected int priority = 1;
    private long startTime = 0;

    public abstract void doWork();

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void run() {
        doWork();
    }

    public final long getStartTime() {
        return this.startTime;
    }

    private void setListener(TaskListener taskListener) {
        this.listener = taskListener;
    }
}
