/*
 * Throttles repeated actions, such as clicks, with one process-wide instance that compares the
 * current wall-clock time against the time of the previous check. Each isReady call records the
 * current time whether it returns true or false. As a result, a steady stream of calls closer
 * together than the interval keeps returning false.
 */
package com.lib.common.utils;

public class ClickLimiter {
    public static final long SECOND_MS = 1000;
    private static final long MIN_INTERVAL_MS = 500;

    private static ClickLimiter instance;

    /**
     * Starts at 0, so the first call always passes.
     */
    private long lastTime;

    private ClickLimiter() {
    }

    public static synchronized ClickLimiter getInstance() {
        if (instance == null) {
            instance = new ClickLimiter();
        }
        return instance;
    }

    public boolean isReady() {
        long now = System.currentTimeMillis();
        // For example, if the last call was at 10,000 ms and now is 10,300 ms, the gap of 300 is
        // under 500, so it returns false and lastTime becomes 10,300.
        if (now - lastTime >= MIN_INTERVAL_MS) {
            lastTime = now;
            return true;
        } else {
            lastTime = now;
            return false;
        }
    }

    /**
     * The interval is in milliseconds; zero or a negative value always passes.
     */
    public boolean isReady(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastTime >= interval) {
            lastTime = now;
            return true;
        } else {
            lastTime = now;
            return false;
        }
    }
}
