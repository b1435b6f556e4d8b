/*
 * Coordinates ad loading across loader instances through three static structures: a set of keys
 * being loaded, a map of loaded ads, and a stack of waiting loaders. load first serves a
 * still-valid cached ad, then tries any waterfall entry that has one, then parks or drops the
 * request if its key is already in flight, and otherwise calls the subclass's loadAd with a
 * wrapping callback. That wrapper marks the key in flight on onAdRequest and clears it on success
 * or error. It then delivers or caches the result and resumes one waiting loader. Each report is
 * built by createReport plus the subclass's fillReport.
 */
package com.to.adsdk.protected_.listener;

import android.content.Context;

import androidx.annotation.NonNull;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

import com.to.adsdk.AdConfig;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.ad.cache.CachedAdWrapper;
import com.to.base.common.LogUtils;
import com.to.base.network2.AdsConfig;
import com.to.tosdk.SdkConfig2;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public abstract class BaseAdLoader<T extends CachedAdWrapper> {

    private static final String TAG = "ToBaseAdLoader";

    /**
     * Cache keys (app id # platform # ad id) of loads in progress.
     */
    private static final Set<String> loadingIds = new HashSet<>();

    /**
     * Loaded ads kept by cache key.
     */
    private static final Map<String, CacheEntry> cacheMap = new HashMap<>();

    /**
     * Loaders waiting while a load with the same key is in progress.
     */
    private static final Stack<SoftReference<BaseAdLoader>> pendingLoaders = new Stack<>();

    protected Context context;

    protected AdConfig adRequest;

    protected AdLoadCallback callback;

    /**
     * Set in onAdRequest and reset to zero by reportAdLoaded; zero means no measurement is
     * pending, so the reported duration is 0.
     */
    private long loadStartTime;

    /**
     * Fixed at construction from the request's platform type and display id; it keys loadingIds
     * and the entry this loader stores in or removes from cacheMap.
     */
    private String cacheKey;

    public BaseAdLoader(Context context, AdConfig adRequest, AdLoadCallback callback) {
        this.context = context;
        this.adRequest = adRequest;
        this.callback = callback;
        // buildCacheKey reads adRequest through getAppId, so adRequest must be assigned first; a
        // null adRequest throws on this line.
        this.cacheKey = buildCacheKey(this.adRequest.getPlatformType(), this.adRequest.getDisplayId());
    }

    /**
     * Returns true whenever a valid cached ad exists for the request's current network, even for a
     * preload, which then does nothing else, so a preload never replaces an existing cached ad.
     * For a normal load with a callback, the ad is rebound to this request and passed to
     * onCacheHit. It is then delivered with isCache true and the trace info stored at load time,
     * and removed so it is handed out once.
     */
    private boolean loadFromCache() {
        CacheEntry<T> cache = getValidCache(this.adRequest.network);
        boolean hasCache = cache != null;
        if (hasCache) {
            T cachedAd = cache.getAd();
            if (!isPreload() && callback != null) {
                LogUtils.info("ToSdk", TAG, "checkLoadFromCache", "缓存回调", getAdUnitId());
                cachedAd.replaceAd(adRequest);
                onCacheHit(cachedAd);
                callback.onAdLoaded(cachedAd, cache.adLoadParams, true);
                removeCacheEntry(cacheKey);
            }
        }
        return hasCache;
    }

    /**
     * Hook for subclasses, run after the cached ad is rebound and before the callback sees it;
     * empty by default.
     */
    protected void onCacheHit(T cachedAd) {

    }

    /**
     * Resumes at most one waiting loader per finished load; because the queue is a stack, the most
     * recently parked loader goes first. Its load runs again from the start, so it can now find a
     * cached ad or go to the platform itself.
     */
    private void loadNext() {
        BaseAdLoader nextLoader = popPendingLoader();
        if (nextLoader != null) {
            LogUtils.info("ToSdk", TAG, "checkToLoadNext", getAdUnitId());
            nextLoader.load();
        }
    }

    /**
     * Returns null when the stack is empty or when the popped loader has already been collected;
     * in that case the entry is still consumed and no other waiter is tried in this call.
     */
    private BaseAdLoader popPendingLoader() {
        BaseAdLoader loader = null;
        if (!pendingLoaders.isEmpty()) {
            SoftReference<BaseAdLoader> reference = pendingLoaders.pop();
            if (reference != null) {
                loader = reference.get();
                LogUtils.info("ToSdk", TAG, "popAdLoadListener", "reference.get() == null", loader == null, getAdUnitId());
            }
        }
        return loader;
    }

    public String getAppId() {
        String showId = null;
        if (adRequest != null) {
            showId = adRequest.getSceneId();
        }
        return showId;
    }

    public boolean isPreload() {
        return adRequest != null && this.adRequest.isPreload();
    }

    public void load() {
        if (loadFromCache()) {
            return;
        }

        // If any waterfall entry already has a valid cached ad, the request switches to that
        // network and is restarted through initProvider instead of going to a platform.
        LinkedList<AdsConfig> waterfall = this.adRequest.waterfall;
        if (waterfall != null && !waterfall.isEmpty()) {
            for (AdsConfig ads : waterfall) {
                CacheEntry<T> anotherCache = getValidCache(ads);
                if (anotherCache != null) {
                    LogUtils.info("ToSdk", TAG, "广告配置列表里是存在相同广告位缓存,以该广告位进行加载");
                    adRequest.setNetwork(ads);
                    initProvider(context, adRequest, callback);
                    return;
                }
            }
        }
        // A preload that finds the key in flight is dropped. Other loads wait in pendingLoaders,
        // and a later finished load, successful or failed, resumes them.
        boolean isLoading = loadingIds.contains(cacheKey);
        if (isLoading) {
            LogUtils.info("ToSdk", TAG, "load", "是否预加载: " + isPreload(), "当前相同id正在加载中...", getAdUnitId());
            if (!isPreload()) {
                addPendingLoader(this);
            }
            return;
        } else {
            LogUtils.info("ToSdk", TAG, "load", "没匹配到缓存，从广告平台加载", getAdUnitId());
        }

        // Subclasses must call onAdRequest once the platform request is sent, because that is what
        // marks the key in flight and starts the load timer.
        loadAd(new AdLoadCallback<T>() {
            @Override
            public void onAdRequest(AdTraceInfo info) {
                LogUtils.info("ToSdk", TAG, "onAdRequest", getAdUnitId());
                loadStartTime = System.currentTimeMillis();
                reportEvent("9000000038");
                // Marking happens here rather than before loadAd, so the key counts as in flight
                // only from the moment the subclass reports its request.
                loadingIds.add(cacheKey);
                if (callback != null) {
                    callback.onAdRequest(info);
                }
            }

            @Override
            public void onAdError(AdError2 error, AdTraceInfo info) {
                LogUtils.info("ToSdk", TAG, "onAdError", error, getAdUnitId());
                reportAdError(error);
                // Cleared before the retry or the error callback, so neither finds the key still
                // marked.
                loadingIds.remove(cacheKey);
                // While tryAdvance moves the request on to another config, errors stay internal
                // and the caller hears only the final failure.
                if (adRequest.tryAdvance()) {
                    initProvider(context, adRequest, callback);
                } else if (callback != null) {
                    callback.onAdError(error, info);
                }
                // Runs after both a retry and a final failure, so a waiting loader is resumed even
                // when this load fails.
                loadNext();
            }

            @Override
            public void onAdLoaded(T ad, AdTraceInfo info, boolean isCache) {
                LogUtils.info("ToSdk", TAG, "onAdLoaded", getAdUnitId());
                reportAdLoaded(info);
                loadingIds.remove(cacheKey);
                // Non-preload loads with a callback get the ad directly and nothing is cached.
                // Preloads, or loads without a callback, store it under cacheKey for a later
                // load() to pick up in loadFromCache.
                if (!isPreload() && callback != null) {
                    LogUtils.info("ToSdk", TAG, "onAdLoaded", "广告直接回调", getAdUnitId());
                    callback.onAdLoaded(ad, info, isCache);
                } else {
                    LogUtils.info("ToSdk", TAG, "onAdLoaded", "广告缓存起来", getAdUnitId());
                    CacheEntry cache = new CacheEntry(ad, info);
                    cacheMap.put(cacheKey, cache);
                }
                loadNext();
            }
        });
    }

    public String getAdSlotId() {
        String slotId = null;
        if (adRequest != null) {
            slotId = adRequest.getUnitId();
        }
        return slotId;
    }

    public String getAdSource() {
        String adSource = null;
        if (adRequest != null) {
            adSource = adRequest.getUserAgent();
        }
        return adSource;
    }

    /**
     * Evicts the entry when its soft reference has been cleared or the ad reports itself invalid,
     * so a stale entry is dropped the first time it is looked up.
     */
    private T getCachedAd(String adKey) {
        T ad = null;
        CacheEntry cache = cacheMap.get(adKey);
        if (cache != null) {
            ad = (T) cache.getAd();
            if (ad == null || !ad.isValid()) {
                cacheMap.remove(adKey);
                ad = null;
            }
        }
        return ad;
    }

    /**
     * 从缓存列表移除
     *
     * @param adKey 广告key
     */
    private void removeCacheEntry(String adKey) {
        if (cacheMap.containsKey(adKey)) {
            cacheMap.remove(adKey);
        }
    }

    private void addPendingLoader(BaseAdLoader loader) {
        LogUtils.info("ToSdk", TAG, "addAdLoader", loader == null, getAdUnitId());
        if (loader == null) {
            return;
        }
        // Held softly, so a waiting loader that nothing else references can be collected before it
        // is resumed.
        pendingLoaders.add(new SoftReference(loader));
    }

    public String getAdType() {
        String adType = null;
        if (adRequest != null) {
            adType = adRequest.getAdSource();
        }
        return adType;
    }

    protected abstract void fillReport(SdkConfig2.Builder builder);

    protected void onLoadReport(SdkConfig2.Builder builder, AdTraceInfo info) {

    }

    private void sendReport(SdkConfig2.Builder builder) {
        AdDotReporter.reportAdDot(builder.build());
    }

    /**
     * For getAppId a1, platform gdt and ad id 123 the key is a1#gdt#123; a null part appears as
     * the text null.
     */
    private String buildCacheKey(String adPlatform, String adId) {
        return getAppId() + "#" + adPlatform + "#" + adId;
    }

    /**
     * Report fields come from this loader's getters; the unit id goes to key for a supported
     * platform and to url otherwise, and is left out when adRequest is null.
     */
    private SdkConfig2.Builder createReport(String event) {
        SdkConfig2.Builder builder = new SdkConfig2.Builder()
                .setChannel(event)
                .setSecret(getAppId())
                .setAppId(getAdSource())
                .setEndpoint(getAdType())
                .setToken(getAdSlotId());
        if (adRequest != null) {
            if (adRequest.isSupportedPlatform()) {
                builder.setKey(getAdUnitId());
            } else {
                builder.setUrl(getAdUnitId());
            }
        }
        return builder;
    }

    /**
     * Every report is built here, so the subclass's fillReport can add its fixed fields.
     */
    private SdkConfig2.Builder createDefaultReport(String event) {
        SdkConfig2.Builder builder = createReport(event);
        fillReport(builder);
        return builder;
    }

    public String getAdUnitId() {
        String adId = null;
        if (adRequest != null) {
            adId = adRequest.getDisplayId();
        }
        return adId;
    }

    /**
     * Keys by the given config's platform and active ad id rather than by cacheKey, so it can
     * check other waterfall entries. It returns the entry only if getCachedAd confirms a live,
     * valid ad, and null for a null config.
     */
    private CacheEntry<T> getValidCache(AdsConfig adsConfig) {
        if (adsConfig == null) {
            return null;
        }
        String adPlatform = adsConfig.getAdsPlatform();
        String adId = adsConfig.getActiveAdsId();
        String adKey = buildCacheKey(adPlatform, adId);
        CacheEntry cache = cacheMap.get(adKey);
        LogUtils.info("ToSdk", TAG, "getValidCache", "缓存里是否有值", cache != null, adId);
        boolean isValidCache = false;
        if (cache != null) {
            T ad = getCachedAd(adKey);
            isValidCache = ad != null;
            LogUtils.info("ToSdk", TAG, "getValidCache", "缓存是否存在有效广告", isValidCache, adId);
        }
        return isValidCache ? cache : null;
    }

    /**
     * Must start the platform request and report through the given callback: onAdRequest once
     * sent, then onAdLoaded or onAdError for the outcome.
     */
    protected abstract void loadAd(@NonNull AdLoadCallback callback);

    /**
     * Called to start over with the request after its network changed, either by the waterfall
     * check in load or by tryAdvance after an error.
     */
    protected abstract void initProvider(Context context, AdConfig adRequest, AdLoadCallback callback);

    /**
     * An error of type 3 records only its error code, in the package-name field; any other type
     * records the error code as the ad slot and the platform code as the package name.
     */
    public void reportAdError(AdError2 error) {
        SdkConfig2.Builder builder = createDefaultReport("9000000040");
        if (error != null) {
            int type = error.getType();
            if (type == 3) {
                String detail = error.getErrorCode();
                builder.setPackageName(detail);
            } else {
                builder.setAdSlot(error.getErrorCode());
                builder.setPackageName(error.getPlatformCode());
            }
        }
        sendReport(builder);
    }

    /**
     * Reports the time elapsed since onAdRequest: a request marked at 1000 ms and loaded at 1450
     * ms reports 450. loadStartTime is then zeroed, and if it was already zero the duration is 0.
     */
    private void reportAdLoaded(AdTraceInfo info) {
        SdkConfig2.Builder builder = createDefaultReport("9000000039");
        long timeout = 0;
        if (loadStartTime != 0) {
            timeout = System.currentTimeMillis() - loadStartTime;
            loadStartTime = 0;
        }
        builder.setTimeoutMillis(timeout);
        // Subclasses may add load details from the trace info before the report is sent.
        onLoadReport(builder, info);
        sendReport(builder);
    }

    protected void reportEvent(String event) {
        sendReport(createDefaultReport(event));
    }

}
