/*
 * Loads and shows each ad kind through the AdManager singleton on each network code that kind is
 * tested with, and checks which callbacks the caller hears and in what order. Each case first
 * calls start() to clear the shared events list and the container, then builds a fresh slot with
 * slot(), so the slot id and ad id never repeat within a run. Every callback appends a word to
 * events, and await() runs the main looper until events.toString() matches the expected text
 * exactly. Loaded keeps the loaded ad in a one-element array, and the show or render step that
 * follows uses that array.
 */
package com.to.adsdk;

import static com.lanlevio.cleaner.AppTestSupport.closeFullScreenAd;
import static com.lanlevio.cleaner.AppTestSupport.configureSlot;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.to.adsdk.ad.render.RenderAdWrapper;
import com.to.adsdk.ad.render.RenderListener;
import com.to.adsdk.ad.reward.AbstractRewardAd;
import com.to.adsdk.banner.BaseAdWrap;
import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.callback.SimpleAdCallback;
import com.to.adsdk.fullscreen.BaseInterstitialWrap;
import com.to.adsdk.nativead.NativeAdListener;
import com.to.adsdk.nativead.NativeAdWrap;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.adsdk.splash.AbstractSplashAdWrap;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.model.AdEventTracker;
import ads.model.AdError2;
import ads.model.AdTraceInfo;
import ads.reward.RewardEventListener;
import app.config.AdConfigManager;
import app.config.ListConfig;
import sdk.lifecycle.ActivityStack;
import void_.short_.void_.interstitial.InterstitialAdListener;

/**
 * Each ad kind com.to.adsdk.AdManager offers, loaded and shown on every network its loaders
 * serve it with (adsPlatform "1" TopOn, "2" Pangle, "3" GDT, "5" Kuaishou), called the way
 * app.ad.manager.AdManagerImpl and SplashAdLoader call it. Each slot's waterfall is stored where
 * AdConfigHelper.fetchAdConfig stores the server's plan scenes.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerKindsTest {

    /**
     * Network codes that slot() writes as the waterfall entry's adsPlatform; slot() compares the
     * code with KS to decide which kind of ad id to build.
     */
    private static final String AT = "1";
    private static final String TT = "2";
    private static final String GDT = "3";
    private static final String KS = "5";

    /** Priorities that NativeRenderStyleFactory maps to its styles; 1 is its default style. */
    private static final int[] RENDER_STYLES = {1, 2, 3, 4, 6, 7, 8};

    /** Numbers slots and ad ids, so no test meets another one's cached config or ad. */
    private static int serial;

    /**
     * Built anew for each test in setUp and shared by all cases in that test, so start() must
     * empty the container between cases.
     */
    private FragmentActivity activity;
    private FrameLayout container;
    /**
     * Written by every callback in the order the callbacks fire, so a list holding "loaded" and
     * then "shown" reads "[loaded, shown]", which is the form each expected string takes.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // TopOn is set up once at start-up (SdkBootstrap.initTopon); the other networks are set
        // up by their loaders from the slot's b1.
        AdEventTracker.init(RuntimeEnvironment.getApplication(), "at_app", "at_key");
        // setup() takes the activity through its lifecycle to the resumed state before any ad is
        // shown in it.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        container = new FrameLayout(activity);
        // Gives the container a generated view id before it becomes the activity's content view.
        container.setId(View.generateViewId());
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        // listConfig is static and nativeAdRendersInEachStyleIntoTheContainer sets it, so clearing
        // it here keeps a blocking config from carrying over into later tests.
        AdConfigManager.config.listConfig = null;
    }

    @Test
    public void splashShowsInTheContainerAndSkipDismissesIt() throws Exception {
        for (String network : new String[]{AT, TT, GDT, KS}) {
            start();
            // setUserAgent is given the new slot id, and the width and height are 1080 by 1920.
            AdConfig config = new AdConfig.Builder("10").setUserAgent(slot(network, ""))
                    .setWidth(1080).setHeight(1920).setUnitId("开屏").build();
            AdManager.getInstance().showInContainer(activity, config, container, new NativeAdCallback() {
                @Override
                public void onAdLoaded(AbstractSplashAdWrap splashAdWrap, AdTraceInfo info) {
                    events.add("loaded");
                    // The splash is shown from inside onAdLoaded, so "shown" can only be added
                    // after "loaded".
                    splashAdWrap.showAd(activity, container);
                }

                @Override
                public void onAdError(AdError2 error, AdTraceInfo info) {
                    events.add("error " + error.getErrorCode());
                }

                @Override
                public void onAdRequest(AdTraceInfo info) {
                }

                @Override
                public void onAdShow(AdTraceInfo info) {
                    events.add("shown");
                }

                @Override
                public void onAdClicked(AdTraceInfo info) {
                    events.add("clicked");
                }

                @Override
                public void onAdDismissed(AdTraceInfo info) {
                    events.add("dismissed");
                }
            });
            // Any error callback adds "error <code>", so the exact comparison fails and the
            // assertion message shows the code together with the network.
            await(network, "[loaded, shown]");
            assertShownInContainer(network);

            // A tap goes to the view that takes taps, from the ad's label up.
            View ad = findText(container, "广告");
            // Walks up the parent chain until it reaches a view with a click listener, and then
            // clicks that view instead of the label.
            while (!ad.hasOnClickListeners()) {
                ad = (View) ad.getParent();
            }
            ad.performClick();
            await(network, "[loaded, shown, clicked]");

            // The failure message names the network if the text is not found.
            TextView skip = findText(container, "跳过");
            assertNotNull(network + ": skip control", skip);
            skip.performClick();
            await(network, "[loaded, shown, clicked, dismissed]");
        }
    }

    @Test
    public void interstitialAndFullScreenVideoShowAndClose() throws Exception {
        // Network, slot extra, what the caller has heard once the window is closed. Pangle's
        // template interstitial (TtNativeExpressWrap) listens with ExpressAdInteractionListener,
        // which has no dismiss event, so its close never reaches the caller.
        String[][] cases = {
                {AT, "", "[loaded, shown, closed]"},
                {TT, "", "[loaded, shown]"},
                {TT, "{\"isFullScreenVideo\":1}", "[loaded, shown, closed]"},
                {GDT, "", "[loaded, shown, closed]"},
                {KS, "", "[loaded, shown, closed]"}};
        for (String[] c : cases) {
            // Joins the code and the extra into the label, so the two network 2 cases report as
            // "2" and "2{"isFullScreenVideo":1}".
            String network = c[0] + c[1];
            start();
            // A one-element array, because the anonymous callback can only write through a
            // reference that is effectively final.
            final BaseInterstitialWrap[] loaded = new BaseInterstitialWrap[1];
            AdConfig config = new AdConfig.Builder("13").setUserAgent(slot(c[0], c[1])).setUnitId("插屏").build();
            AdManager.getInstance().showAd(activity, config, new Loaded<BaseInterstitialWrap>(loaded));
            await(network, "[loaded]");

            // loaded[0] is set at this point because the await before it only passes once "loaded"
            // has been recorded, and Loaded.onAdLoaded stores the ad before that.
            loaded[0].show(activity, new InterstitialAdListener() {
                @Override
                public void onVideoStart(AdTraceInfo adTraceInfo) {
                }

                @Override
                public void onVideoError(AdTraceInfo adTraceInfo, AdError2 adError) {
                    events.add("error " + adError.getErrorCode());
                }

                @Override
                public void onAdClose(AdTraceInfo adTraceInfo) {
                    events.add("closed");
                }

                @Override
                public void onAdShow(AdTraceInfo adTraceInfo) {
                    events.add("shown");
                }

                @Override
                public void onAdClicked(AdTraceInfo adTraceInfo) {
                }

                @Override
                public void onVideoEnd(AdTraceInfo adTraceInfo) {
                }
            });
            await(network, "[loaded, shown]");
            closeFullScreenAd(network);
            // The expected close result comes from the third column of the table, so the network 2
            // template case passes without "closed".
            await(network, c[2]);
        }
    }

    @Test
    public void rewardVideoRewardsAndCloses() throws Exception {
        for (String network : new String[]{AT, TT, GDT, KS}) {
            start();
            final AbstractRewardAd[] loaded = new AbstractRewardAd[1];
            AdConfig config = new AdConfig.Builder("14").setUserAgent(slot(network, "")).setUnitId("激励视频").build();
            // The reward kind is loaded with loadAd, and Loaded keeps the AbstractRewardAd it
            // returns.
            AdManager.getInstance().loadAd(activity, config, new Loaded<AbstractRewardAd>(loaded));
            await(network, "[loaded]");

            loaded[0].showAd(activity, new RewardEventListener() {
                @Override
                public void onShown(AdTraceInfo ad) {
                    events.add("shown");
                }

                @Override
                public void onPlayStart(AdTraceInfo ad) {
                }

                @Override
                public void onRewarded(AdTraceInfo ad) {
                    events.add("rewarded");
                }

                @Override
                public void onClicked(AdTraceInfo ad) {
                }

                @Override
                public void onClosed(AdTraceInfo ad) {
                    events.add("closed");
                }

                @Override
                public void onPlayEnd(AdTraceInfo ad) {
                }

                @Override
                public void onPlayFailed(AdTraceInfo ad, AdError2 error) {
                    events.add("error " + error.getErrorCode());
                }
            });
            await(network, "[loaded, shown]");
            // The stand-ins' videos run five (Kuaishou fifteen) seconds and reward at their end;
            // TopOn's show, and so its video timer, may still be on its way from a worker thread.
            for (int i = 0; i < 20 && !"[loaded, shown, rewarded]".equals(events.toString()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(10);
            }
            // Checks the exact list after the loop, because the loop itself only stops and never
            // asserts.
            await(network, "[loaded, shown, rewarded]");
            closeFullScreenAd(network);
            await(network, "[loaded, shown, rewarded, closed]");
        }
    }

    /**
     * Runs 21 renders unblocked (3 networks times 7 styles) and 3 blocked renders (style 2 only),
     * then 2 template renders, for 26 renderNative calls in all.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nativeAdRendersInEachStyleIntoTheContainer() throws Exception {
        // Self-rendered ads are drawn by the factory's styles; style 2 has a second variant for
        // units the native config blocks.
        for (boolean blocked : new boolean[]{false, true}) {
            // Sets the static config before the inner loops, so every render in that pass sees the
            // same blocking state.
            AdConfigManager.config.listConfig = blocked ? blockingAll() : null;
            for (String network : new String[]{AT, TT, GDT}) {
                for (int style : RENDER_STYLES) {
                    if (blocked && style != 2) {
                        continue;
                    }
                    renderNative(network + " style " + style + (blocked ? " blocked" : ""), network, "", style);
                }
            }
        }
        // Cleared so that the two template renders that follow are not blocked.
        AdConfigManager.config.listConfig = null;
        // Template ads come drawn by the network.
        renderNative("2 express", TT, "{\"isExpressAd\":1}", 0);
        renderNative("3 express", GDT, "{\"isExpressAd\":1}", 0);
    }

    @Test
    public void bannerIsPutIntoTheContainerAndShown() throws Exception {
        // The banner kind is tested on network code 1 only.
        start();
        final BaseAdWrap[] loaded = new BaseAdWrap[1];
        AdConfig config = new AdConfig.Builder("12").setUserAgent(slot(AT, "")).setUnitId("横幅").build();
        AdManager.getInstance().displayAd(activity, config, new Loaded<BaseAdWrap>(loaded));
        await(AT, "[loaded]");

        loaded[0].setCallback(new BaseAdWrap.AdCallback() {
            @Override
            public void onReady() {
            }

            @Override
            public void onClick(AdTraceInfo ext) {
            }

            @Override
            public void onShow(AdTraceInfo ext) {
                events.add("shown");
            }
        });
        // The show callback is awaited only after the banner's view has been added to the
        // container.
        container.addView(loaded[0].getView());
        await(AT, "[loaded, shown]");
        assertShownInContainer(AT);
    }

    @Test
    public void drawVideoRendersIntoTheContainer() throws Exception {
        // Draw video is tested on codes 2 and 5 only.
        for (String network : new String[]{TT, KS}) {
            start();
            AdConfig config = new AdConfig.Builder("15").setUserAgent(slot(network, "")).setUnitId("Draw视频").build();
            AdManager.getInstance().loadRewardAd(activity, config, new SimpleAdCallback() {
                @Override
                public void onAdRendered(RenderAdWrapper renderAd) {
                    events.add("loaded");
                    // The ad is rendered from inside onAdRendered, and the view it hands back is
                    // attached in onRendered, so "rendered" always follows "loaded".
                    renderAd.render(activity, new RenderListener() {
                        @Override
                        public void onRendered(View view) {
                            events.add("rendered");
                            container.addView(view);
                        }

                        @Override
                        public void onAdClicked(View clickView) {
                        }

                        @Override
                        public void onError(AdError2 error) {
                            events.add("error " + error.getErrorCode());
                        }
                    });
                }

                @Override
                public void onAdError(AdError2 error, AdTraceInfo report) {
                    events.add("error " + error.getErrorCode());
                }
            });
            await(network, "[loaded, rendered]");
            assertShownInContainer(network);
        }
    }

    /**
     * Loads a native ad the way AdManagerImpl.loadNativeAdInternal does (the style goes in as the
     * priority) and renders it the way NativeAdPresenter does, putting the view in the container.
     */
    private void renderNative(String name, String network, String extra, int style) throws Exception {
        // name is used only in assertion messages, so the labels tell apart the style and blocked
        // cases of the same network.
        start();
        final NativeAdWrap[] loaded = new NativeAdWrap[1];
        // Passes the style as the priority, so the style under test selects the drawing style.
        AdConfig config = new AdConfig.Builder("11").setUserAgent(slot(network, extra))
                .setUnitId("信息流").setPriority(style).build();
        AdManager.getInstance().preloadAd(activity, config, new Loaded<NativeAdWrap>(loaded));
        await(name, "[loaded]");

        // The ad is rendered only after the load assertion has passed, so loaded[0] is not null
        // here.
        loaded[0].render(activity, new NativeAdListener() {
            @Override
            public void onRenderSuccess(View adView, int adType) {
                events.add("rendered");
                container.addView(adView);
            }

            @Override
            public void onAdError(AdError2 adError2) {
                events.add("error " + adError2.getErrorCode());
            }
        });
        await(name, "[loaded, rendered]");
        assertShownInContainer(name);
        // Checks that the ad's title text was drawn into the rendered view, not only that some
        // view was attached.
        assertNotNull(name + ": the ad's title in the view", findText(container, "stand-in ad"));
    }

    /**
     * Records the load result of the full-screen, native and banner kinds and keeps the ad.
     */
    private class Loaded<T> implements AdLoadCallback<T> {
        /**
         * Holds a reference to the caller's array, so the loaded ad is visible to the test after
         * the callback returns.
         */
        private final T[] into;

        Loaded(T[] into) {
            this.into = into;
        }

        @Override
        public void onAdError(AdError2 error, AdTraceInfo info) {
            events.add("error " + error.getErrorCode());
        }

        @Override
        public void onAdLoaded(T ad, AdTraceInfo info, boolean isCache) {
            events.add("loaded");
            // A second load on the same callback would overwrite the first ad.
            into[0] = ad;
        }

        @Override
        public void onAdRequest(AdTraceInfo info) {
        }
    }

    /**
     * Stores a one-network waterfall for a new slot and returns the slot id. Kuaishou wants a
     * numeric ad id; b1 is the network's app id.
     */
    private static String slot(String network, String extra) throws JSONException {
        // Incremented before use, so the first slot is "kinds_slot_1". Being static, the count
        // keeps rising across all the tests of this class in the JVM.
        serial++;
        // For serial 3 this gives "9003" with KS and "kinds_3" with any other code.
        String adId = KS.equals(network) ? String.valueOf(9000 + serial) : "kinds_" + serial;
        JSONObject entry = new JSONObject()
                .put("adsPlatform", network)
                .put("oldUserAdsId", adId)
                .put("b1", "app_" + network)
                .put("extra", extra);
        String slotId = "kinds_slot_" + serial;
        // Wraps the entry's JSON text in brackets, which makes a one-entry waterfall array for
        // configureSlot.
        configureSlot(slotId, "[" + entry + "]");
        return slotId;
    }

    /**
     * A native config whose list names no unit, so every unit counts as blocked.
     */
    private static ListConfig blockingAll() {
        ListConfig config = new ListConfig();
        // A single-item list holding the text "none".
        config.listItems = Collections.singletonList("none");
        return config;
    }

    private void start() {
        // Both resets are needed: events must start empty for the exact comparisons, and the
        // container must start empty so the child-count check only counts the current case's view.
        events.clear();
        container.removeAllViews();
    }

    /**
     * Runs the main looper until the caller's callbacks read as expected. TopOn shows from a worker
     * thread, so this waits up to two seconds for its callbacks to be posted.
     */
    private void await(String network, String expected) throws InterruptedException {
        // The deadline is measured in wall-clock time because worker-thread posts do not follow
        // the looper's simulated clock.
        long deadline = System.currentTimeMillis() + 2000;
        // Idling once before the check lets callbacks that are already queued count, so a case
        // that is already complete passes without sleeping.
        idle();
        while (!expected.equals(events.toString()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle();
        }
        // Asserts even after a timeout, so a mismatch reports the expected and actual lists under
        // the network label.
        assertEquals("network " + network, expected, events.toString());
    }

    private void assertShownInContainer(String network) {
        // Passes as long as the container has at least one child, and does not check which view it
        // is.
        assertTrue("network " + network + ": a view in the container", container.getChildCount() > 0);
    }
}
