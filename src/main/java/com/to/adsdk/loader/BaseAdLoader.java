/*
 * Shared base for the ad-network loaders. It holds the error codes and messages they report, a
 * cache of loaded ads keyed by ad code id and held through soft references, and a hook that passes
 * built SdkConfig2 reports to AdDotReporter.reportAdDot. Subclasses store an ad with putCachedAd
 * and read it back with getCachedAd; the entry may be gone by then if the garbage collector has
 * cleared the soft reference.
 */
package com.to.adsdk.loader;

import android.text.TextUtils;

import com.to.adsdk.AdDotReporter;
import com.to.adsdk.TimedValue;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseAdLoader implements AdLoaderDelegate {
    public static final String TAG = "BaseAdLoader";

    /**
     * Each loader-side failure has a fixed negative code and a matching MSG_ text. The loaders in
     * this package turn the code into a string with String.valueOf before wrapping both in
     * AdError2.
     */
    public static final int ERROR_CODE_TIME_OUT = -9999;
    public static final String MSG_TIME_OUT = "time out";

    public static final int ERROR_CODE_BAD_CONFIG = -9998;
    public static final String MSG_BAD_CONFIG = "no or wrong ad config";

    public static final String MSG_NOT_ACTIVITY = "context must be Activity";
    public static final int ERROR_CODE_NOT_ACTIVITY = -9993;

    public static final String MSG_AD_EMPTY = "ad is empty";
    public static final int ERROR_CODE_AD_EMPTY = -9996;
    public static final String MSG_RENDER_ERROR = "ad render error";
    public static final int ERROR_CODE_RENDER_ERROR = -9994;
    public static final String MSG_METHOD_NO_IMPLEMENTATION = "method no implementation";
    public static final int ERROR_CODE_NO_IMPLEMENTATION = -9995;

    public static final String MSG_AD_NOT_READY = "ad not ready";
    public static final int ERROR_CODE_AD_NOT_READY = -9991;
    /**
     * 广告 View 未 创建
     */
    public static final String MSG_VIEW_NULL = "ad view is null";
    public static final int ERROR_CODE_VIEW_NULL = -9992;

    /**
     * The map is created only by the first putCachedAd, so it stays null until then and every
     * reader checks for null first. getCachedAd casts the stored value unchecked to whatever V the
     * caller asks for, and it does not look at the timestamp.
     */
    private Map<String, SoftReference<TimedValue>> adCache;

    @SuppressWarnings("unchecked")
    protected <V> V getCachedAd(String adCodeId) {
        if (!TextUtils.isEmpty(adCodeId) && adCache != null) {
            SoftReference<TimedValue> r = adCache.get(adCodeId);
            LogUtils.info("ToSdk", TAG, "getCacheAd ref", r, adCodeId);
            if (r != null) {
                TimedValue<V> ret = r.get();
                LogUtils.info("ToSdk", TAG, "getCacheAd wrap", ret, adCodeId);
                if (ret != null) {
                    return ret.value;
                }
                // The garbage collector has cleared the referent, so the stale key is dropped and
                // the call falls through to return null.
                adCache.remove(adCodeId);
            }
        }

        return null;
    }

    public void removeCachedAd(String adCodeId) {
        LogUtils.info("ToSdk", TAG, "removeCacheAd", adCodeId);
        if (adCache != null) {
            adCache.remove(adCodeId);
        }
    }

    protected <V> void putCachedAd(String adCodeId, V value) {
        LogUtils.info("ToSdk", TAG, "putCacheAd", adCodeId);
        if (adCache == null) {
            adCache = new HashMap<>();
        }
        TimedValue<V> timed = new TimedValue<>(value, System.currentTimeMillis());
        adCache.put(adCodeId, new SoftReference<TimedValue>(timed));
    }

    public void reportEvent(final SdkConfig2 sdk) {
        AdDotReporter.reportAdDot(sdk);
    }
}
