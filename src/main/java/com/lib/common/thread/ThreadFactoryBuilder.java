/*
 * Makes thread factories whose threads keep the default factory's settings and differ only in
 * name, numbered in creation order.
 */
package com.lib.common.thread;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds a ThreadFactory that names its threads from a format with one %d, filled with a counter
 * that starts at 0: "copy-pool-%d" gives copy-pool-0, copy-pool-1, ... Without a format the
 * default factory's names are kept.
 */
public class ThreadFactoryBuilder {

    private String nameFormat;

    public ThreadFactoryBuilder setNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
        return this;
    }

    public ThreadFactory build() {
        // The format is captured here, so calling setNameFormat after build does not rename the
        // threads of a factory that is already built.
        final String format = nameFormat;
        final ThreadFactory backing = Executors.defaultThreadFactory();
        // Each built factory keeps its own counter, so two builds with the same format both start
        // at 0.
        final AtomicLong count = new AtomicLong(0);
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = backing.newThread(runnable);
                if (format != null) {
                    thread.setName(String.format(Locale.ROOT, format, count.getAndIncrement()));
                }
                return thread;
            }
        };
    }
}
