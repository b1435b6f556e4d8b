package com.lib.common.utils;

/**
 * Click debounce shared by all callers.
 */
public class ClickUtils {

    private static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime;

    /**
     * True when this click comes less than 500 ms after the previous one. Every call, fast or
     * not, becomes the new previous click.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
