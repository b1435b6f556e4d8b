/*
 * Wraps an AdConfig together with the time it was wrapped, so callers can read its fields
 * null-safely and ask whether it is still younger than one hour; subclasses may override isValid
 * with their own rule. replaceAd swaps in a new config after calling newAd.copyFrom with the
 * current one.
 */
package com.to.adsdk.ad.cache;

import com.to.adsdk.AdConfig;

/**
 * Ad object with cache and expire validation
 */
public abstract class CachedAdWrapper {

    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour counted from construction.
     */
    private static final int EXPIRE_MS = 1000 * 60 * 60;
    private long createdAt;
    /** 平台返回的 广告信息 */
    protected AdConfig ad;

    public CachedAdWrapper(AdConfig ad) {
        this.ad = ad;
        this.createdAt = System.currentTimeMillis();
    }

    public String getAdId() {
        return ad == null ? null : ad.getDisplayId();
    }

    public String getAdCode() {
        return ad == null ? null : ad.getUserAgent();
    }

    public boolean isValid() {
        long diff = System.currentTimeMillis() - createdAt;
        // Strictly less than, so a wrapper exactly 3,600,000 ms old is already invalid.
        return diff < EXPIRE_MS;
    }

    public String getAdType() {
        return ad == null ? null : ad.getUnitId();
    }

    public String getAdSource() {
        return ad == null ? null : ad.getAdSource();
    }

    /**
     * 替换广告信息
     * @param newAd 新广告信息
     */
    public void replaceAd(AdConfig newAd) {
        // A null replacement is ignored and the current config stays in place.
        if(newAd == null) {
            return;
        }
        if(this.ad != null) {
            newAd.copyFrom(ad);
        }
        this.ad = newAd;
    }
}
