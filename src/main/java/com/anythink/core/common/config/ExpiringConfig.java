/*
 * Keeps a load timestamp and a timeout in milliseconds, plus a maximum size and a sort order;
 * isExpired compares the two times, and getType returns 3.
 */
package com.anythink.core.common.config;

public final class ExpiringConfig extends AbstractTrackUrlBuilder {
    public static final int MODE_MULTI = 2;
    public static final int MODE_SINGLE = 1;
    long loadTime;
    int maxSize;
    int sortOrder;
    long timeoutMs;

    public final void setTimeoutMs(long timeout) {
        this.timeoutMs = timeout;
    }

    public final void setLoadTime(long time) {
        this.loadTime = time;
    }

    public final void setMaxSize(int i) {
        this.maxSize = i;
    }

    public final void setSortOrder(int i) {
        this.sortOrder = i;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    /**
     * The check is strict: loaded at 1000 with a 500 timeout, the config is expired at 1501 but
     * not at 1500.
     */
    public final boolean isExpired() {
        return System.currentTimeMillis() - this.loadTime > this.timeoutMs;
    }

    public final int getMaxSize() {
        return this.maxSize;
    }

    @Override
    public final int getType() {
        return 3;
    }
}
