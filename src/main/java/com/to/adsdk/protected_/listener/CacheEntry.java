/*
 * Holds one loaded ad behind a soft reference, with the trace info from its load and its creation
 * time; getAd returns null once the collector clears the ad.
 */
package com.to.adsdk.protected_.listener;

import ads.model.AdTraceInfo;

import java.lang.ref.SoftReference;

public class CacheEntry<T> {

    public SoftReference<T> reference;

    public AdTraceInfo adLoadParams;

    public long timestamp;

    public CacheEntry(T ad, AdTraceInfo adLoadParams) {
        this.reference = new SoftReference<>(ad);
        this.adLoadParams = adLoadParams;
        this.timestamp = System.currentTimeMillis();
    }

    protected T getAd() {
        return this.reference != null ? this.reference.get() : null;
    }
}
