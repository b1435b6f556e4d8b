/*
 * Both fields are final, so a stored pair never changes; storing again means creating a new one.
 */
package com.to.adsdk;

/**
 * A cached value together with the time (in milliseconds) it was stored.
 */
public class TimedValue<T> {

    public final T value;

    public final long time;

    public TimedValue(T value, long time) {
        this.value = value;
        this.time = time;
    }
}
