/*
 * Checks that an ad preloaded by closeAd is kept in BaseAdLoader's static cacheMap and answers
 * only the next loadNativeAd of that slot, and that an entry whose creation time lies an hour back
 * is not served. Each test stores the slot's ad config in shared preferences, preloads, then loads
 * through a callback that appends one word per answer to loads. The main looper is idled after
 * every call because the answers arrive through it. The cache is static, so its entries can
 * outlive a test, and the two tests use different slot ids.
 */
package com.to.adsdk.protected_.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.to.adsdk.ad.cache.CachedAdWrapper;
import com.to.base.common.SharedPrefsWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import sdk.lifecycle.ActivityStack;
import void_.short_.void_.nativead.NativeAdCallback;
import void_.short_.void_.nativead.NativeAdPresenter;

/**
 * A preloaded native ad is kept and handed to the next load of its source, for one hour.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdLoaderCacheTest {

    private Activity activity;
    /**
     * Log of answers in arrival order; tests compare it as one string, so both the order and the
     * number of answers count.
     */
    private final List<String> loads = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
        AdManager.getInstance().init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * closeAd is the screens' call that preloads the slot's next native ad.
     */
    private AdSlot2 preload(String slotId) {
        // One config entry for platform "2" whose ids are built from the slot id, e.g. slot_cache
        // gives oldUserAdsId "tt_slot_cache".
        SharedPrefsWrapper.getInstance("sp_name_tosdk_ad_config").setString(slotId,
                "[{\"adsPlatform\":\"2\",\"oldUserAdsId\":\"tt_" + slotId + "\",\"b1\":\"tt_app\"}]");
        AdSlot2 slot = new AdSlot2.Builder().setSlotId(slotId).setSceneName("信息流").build();
        AdManager.getInstance().closeAd(activity, slot);
        // Runs the preload's queued work now, so the cache is filled before the first load.
        idle();
        return slot;
    }

    private void load(AdSlot2 slot) {
        AdManager.getInstance().loadNativeAd(activity, slot, new NativeAdCallback() {
            @Override
            public void onAdReady(NativeAdPresenter presenter, AdTraceInfo info, boolean fromCache) {
                loads.add(fromCache ? "from cache" : "from network");
            }

            @Override
            public void onAdClicked(View view) {
            }

            @Override
            public void onAdRendered(View view) {
            }

            @Override
            public void onAdError(AdError2 error) {
                // Errors are logged as well, so a failed load shows up as "error" in the compared
                // string rather than as a missing entry.
                loads.add("error");
            }
        });
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPreloadedAdServesTheNextLoadOnce() {
        AdSlot2 slot = preload("slot_cache");
        load(slot);
        load(slot);

        // The first load takes the cached ad and empties the slot's entry, so the second load has
        // to go to the network.
        assertEquals("[from cache, from network]", loads.toString());
    }

    @Test
    public void aCachedAdExpiresAfterAnHour() throws Exception {
        AdSlot2 slot = preload("slot_cache_expiry");
        // Ages every entry in cacheMap, including any left by another test, not only this slot's.
        for (CacheEntry entry : cacheEntries()) {
            // 60 * 60 * 1000 = 3,600,000 ms, exactly one hour, so an entry exactly an hour old
            // must count as expired.
            age((CachedAdWrapper) entry.getAd(), 60 * 60 * 1000L);
        }
        load(slot);

        assertEquals("[from network]", loads.toString());
    }

    @SuppressWarnings("unchecked")
    private static List<CacheEntry> cacheEntries() throws Exception {
        Field field = BaseAdLoader.class.getDeclaredField("cacheMap");
        field.setAccessible(true);
        // cacheMap is static, so it is read with a null receiver; its values are copied into a new
        // list before the test iterates them.
        return new ArrayList<>(((Map<String, CacheEntry>) field.get(null)).values());
    }

    /**
     * Moves the ad's creation time back, as if it had been cached that long ago.
     */
    private static void age(CachedAdWrapper ad, long millis) throws Exception {
        Field createdAt = CachedAdWrapper.class.getDeclaredField("createdAt");
        createdAt.setAccessible(true);
        // If the entry was created at time t, its createdAt becomes t − 3,600,000 and the loader
        // sees it as an hour old.
        createdAt.setLong(ad, createdAt.getLong(ad) - millis);
    }
}
