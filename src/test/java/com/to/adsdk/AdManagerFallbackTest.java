/*
 * Checks the reward-video waterfall of AdManager. Each test writes a JSON list of sources into the
 * sp_name_tosdk_ad_config prefs under its own slot id, loads through that slot and records what
 * the callback hears. TT is a source that loads, GDT_NO_ID one that errors, and adsPlatform "9"
 * one that no loader serves. The events list shows whether the caller heard a single load or a
 * single error, and the unique slot ids keep tests from seeing each other's stored waterfall.
 */
package com.to.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.to.adsdk.ad.reward.TouTiaoRewardAd;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.SharedPrefsWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import sdk.lifecycle.ActivityStack;

/**
 * The waterfall: a source that has no loader or that reports an error hands the request to the
 * next source; only when none is left does the caller hear the error.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerFallbackTest {

    /**
     * A source that loads: adsPlatform 2 with a unit id and an app id in b1.
     */
    private static final String TT = "{\"adsPlatform\":\"2\",\"oldUserAdsId\":\"tt_next\",\"b1\":\"tt_app\"}";
    /**
     * A GDT source without a unit id: the network answers with an error.
     */
    private static final String GDT_NO_ID = "{\"adsPlatform\":\"3\",\"oldUserAdsId\":\"\",\"b1\":\"gdt_app\"}";

    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private Object loaded;

    @Before
    public void setUp() {
        // ActivityStack is given the application before the activity is built and before any load.
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void loadRewardVideo(String slotId, String waterfallJson) {
        // The waterfall is stored under the slot id, and the same id reaches the builder through
        // setUserAgent.
        SharedPrefsWrapper.getInstance("sp_name_tosdk_ad_config").setString(slotId, waterfallJson);
        // Type "14" is the one AdManagerKindsTest also loads reward video with.
        AdConfig config = new AdConfig.Builder("14").setUserAgent(slotId).setUnitId("激励视频").build();
        AdManager.getInstance().loadAd(activity, config, new AdLoadCallback<Object>() {
            @Override
            public void onAdRequest(AdTraceInfo info) {
            }

            @Override
            public void onAdLoaded(Object ad, AdTraceInfo info, boolean cache) {
                events.add("loaded");
                loaded = ad;
            }

            @Override
            public void onAdError(AdError2 error, AdTraceInfo info) {
                events.add("error " + error.getErrorCode());
            }
        });
        // Runs the main looper dry, so every post of the waterfall, fallbacks included, has run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSourceWithoutLoaderIsSkipped() {
        // adsPlatform 9 has no loader, so the TT entry after it must be the one that loads.
        loadRewardVideo("slot_fallback_unknown", "[{\"adsPlatform\":\"9\",\"oldUserAdsId\":\"x\"}," + TT + "]");

        // There is exactly one event, so the skipped source reported nothing to the caller.
        assertEquals("[loaded]", events.toString());
        assertTrue(loaded instanceof TouTiaoRewardAd);
    }

    @Test
    public void aSourceReportingAnErrorFallsBackToTheNext() {
        loadRewardVideo("slot_fallback_error", "[" + GDT_NO_ID + "," + TT + "]");

        assertEquals("[loaded]", events.toString());
        assertTrue(loaded instanceof TouTiaoRewardAd);
    }

    @Test
    public void theLastSourcesErrorReachesTheCaller() {
        loadRewardVideo("slot_fallback_none", "[" + GDT_NO_ID + "]");

        // A single event, and no load, since the only source failed.
        assertEquals(1, events.size());
        // The error code is not pinned; only an error's arrival is checked.
        assertTrue(events.get(0).startsWith("error"));
    }
}
