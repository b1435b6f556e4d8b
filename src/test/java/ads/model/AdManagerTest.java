/*
 * Drives ads.model.AdManager through each ad kind under Robolectric. Each test stores a one-entry
 * waterfall for its slot with configureSlot, then loads or shows through the manager. It runs the
 * main looper with idle so posted callbacks arrive, and records every listener callback as a word
 * in the shared events list. The closing assertion compares that list's toString, so it checks
 * which callbacks fired, their order, and that nothing else fired, such as an "error". setUp gives
 * ActivityStack the application, then initialises the manager, then builds a live Activity, and it
 * does this before every test.
 */
package ads.model;

import static com.lanlevio.cleaner.AppTestSupport.closeFullScreenAd;
import static com.lanlevio.cleaner.AppTestSupport.configureSlot;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.banner.BannerAd;
import ads.banner.BannerAdAdapter;
import ads.reward.RewardVideoAd;
import ads.reward.RewardVideoAdapter;
import app.ad.draw.DrawVideoAdListener;
import app.config.AdConfigManager;
import app.config.RewardVideoHookConfig;
import sdk.lifecycle.ActivityStack;
import void_.short_.void_.interstitial.InterstitialAdListenerAdapter;
import void_.short_.void_.interstitial.InterstitialAdPresenter;
import void_.short_.void_.nativead.NativeAdCallback;
import void_.short_.void_.nativead.NativeAdPresenter;
import void_.short_.void_.splash.ExitSplashAdActivity;
import void_.short_.void_.splash.SplashFinishListener;

/**
 * Each ad kind loaded and shown through ads.model.AdManager the way the screens call it. The slot's
 * waterfall is stored the way AdConfigHelper reads the server config, and the network stand-ins
 * serve it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * A plain Activity, built fresh for each test, used as the context for every load and show
     * call.
     */
    private Activity activity;
    /**
     * Callback names in arrival order. JUnit makes a new instance of the class per test, so the
     * list starts empty each time. Comparing its toString, for example "[present, show, close]",
     * checks order as well as content.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The application goes to ActivityStack before AdManager.init runs and before any activity
        // is built.
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
        AdManager.getInstance().init();
        // setup() takes the activity through create, start and resume, so ad views have a live
        // window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void splashShowsInTheExitScreenAndSkipEndsIt() {
        configureSlot("YOUR_EXIT_SPLASH_AD_SLOT_ID", "[{\"adsPlatform\":\"2\",\"oldUserAdsId\":\"tt_splash\",\"b1\":\"tt_app\"}]");
        // start only asks for the screen; the listener adds "finish" when the splash ends.
        ExitSplashAdActivity.start(activity, new SplashFinishListener() {
            @Override
            public void onSplashFinish() {
                events.add("finish");
            }
        });
        // Robolectric records the launch without creating the activity, so the splash activity is
        // built here by hand.
        ExitSplashAdActivity splash = Robolectric.buildActivity(ExitSplashAdActivity.class).setup().get();
        // Runs the queued main-looper work, so the ad can load and add its views.
        idle();

        // Searches the whole splash window for the skip label; if it is absent, the null fails the
        // next assert.
        TextView skip = findText(splash.getWindow().getDecorView(), "跳过");
        assertNotNull("splash ad with its skip control", skip);
        // The click must both finish the screen and call the listener exactly once; a second call
        // would make the list "[finish, finish]".
        skip.performClick();
        idle();

        assertTrue(splash.isFinishing());
        assertEquals("[finish]", events.toString());
    }

    @Test
    public void fullScreenVideoIsPresentedShownAndClosed() {
        configureSlot("slot_interstitial", "[{\"adsPlatform\":\"3\",\"oldUserAdsId\":\"gdt_inter\",\"b1\":\"gdt_app\"}]");
        // A one-element array lets the anonymous listener hand the presenter back, since inner
        // classes can only capture effectively final locals.
        final InterstitialAdPresenter[] presented = new InterstitialAdPresenter[1];
        AdSlot2 slot = new AdSlot2.Builder().setSlotId("slot_interstitial").setSceneName("插屏视频").build();

        // This call loads the ad and reports through onPresent; nothing is shown until tryShowAd
        // is called on the presenter it hands over.
        AdManager.getInstance().showAdWithListener(activity, slot, new InterstitialAdListenerAdapter() {
            @Override
            public void onPresent(InterstitialAdPresenter presenter, AdTraceInfo info, boolean isPresent) {
                events.add("present");
                presented[0] = presenter;
            }

            @Override
            public void onAdShow(AdTraceInfo info) {
                events.add("show");
            }

            @Override
            public void onAdClose(AdTraceInfo info) {
                events.add("close");
            }

            @Override
            public void onAdDismissed(AdTraceInfo info) {
                events.add("dismissed");
            }
        });
        idle();
        // If onPresent never arrived, presented[0] is still null and this call throws. A
        // successful show is what adds "show".
        assertTrue(presented[0].tryShowAd(activity));
        idle();
        // Closes the full-screen ad window found by that description, which adds "close".
        closeFullScreenAd("full-screen ad");

        // On this path onAdDismissed is not expected, so "dismissed" must not appear.
        assertEquals("[present, show, close]", events.toString());
    }

    @Test
    public void rewardVideoIsLoadedShownRewardedAndDismissed() {
        configureSlot("slot_reward", "[{\"adsPlatform\":\"2\",\"oldUserAdsId\":\"tt_reward\",\"b1\":\"tt_app\"}]");
        final RewardVideoAd[] loaded = new RewardVideoAd[1];
        AdSlot2 slot = new AdSlot2.Builder().setSlotId("slot_reward").setSceneName("激励视频").build();
        // The server's hook switch is on, with no scene map beside it.
        AdConfigManager.config.rewardVideoHookConfig = RewardVideoHookConfig.parse("{\"\":1}");

        // loadAdWithListener only loads: the RewardVideoAd arrives in onLoaded and is shown
        // afterwards with show(activity).
        AdManager.getInstance().loadAdWithListener(activity, slot, new RewardVideoAdapter() {
            @Override
            public void onLoaded(RewardVideoAd ad, AdTraceInfo info, boolean cache) {
                events.add("loaded");
                loaded[0] = ad;
            }

            @Override
            public void onShow(AdTraceInfo info) {
                events.add("show");
            }

            @Override
            public void onVideoStart(AdTraceInfo info) {
                events.add("started");
            }

            @Override
            public void onClosed(AdTraceInfo info) {
                events.add("closed");
            }

            @Override
            public void onRewarded(AdTraceInfo info) {
                events.add("rewarded");
            }

            @Override
            public void onCompleted(AdTraceInfo info) {
                events.add("completed");
            }

            @Override
            public void onDismissed(AdTraceInfo info) {
                events.add("dismissed");
            }
        });
        idle();
        assertEquals("nothing is completed while the video only loads", "[loaded]", events.toString());
        // Show, start, reward, completion and dismissal can only follow this separate show call.
        loaded[0].show(activity);
        idle();
        // The stand-in's video runs five seconds before the reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six seconds of looper time covers the video with a second to spare, so the reward and
        // completion have been posted before the close.
        closeFullScreenAd("full-screen ad");

        // The reward must come before completion, and dismissal only after the close; "closed" is
        // not expected on this path.
        assertEquals("[loaded, show, started, rewarded, completed, dismissed]", events.toString());
    }

    /**
     * Native graphics mode lets the rendered ad view be laid out and drawn for real, which the
     * style check needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nativeAdRendersInTheSlotsStyle() {
        configureSlot("slot_native", "[{\"adsPlatform\":\"2\",\"oldUserAdsId\":\"tt_feed\",\"b1\":\"tt_app\"}]");
        final View[] rendered = new View[1];
        AdSlot2 slot = new AdSlot2.Builder().setSlotId("slot_native").setSceneName("信息流")
                .setSize(0, AdSlot2.TYPE_3).build();

        // Readiness comes through onAdReady; the presenter is shown inside that callback, so
        // rendering follows within the same idle.
        AdManager.getInstance().loadNativeAd(activity, slot, new NativeAdCallback() {
            @Override
            public void onAdReady(NativeAdPresenter presenter, AdTraceInfo info, boolean ready) {
                events.add("ready");
                presenter.show(activity);
            }

            @Override
            public void onAdRendered(View view) {
                events.add("rendered");
                rendered[0] = view;
            }

            @Override
            public void onAdClicked(View view) {
                events.add("clicked");
            }

            @Override
            public void onAdError(AdError2 error) {
                events.add("error");
            }
        });
        idle();

        assertEquals("[ready, rendered]", events.toString());
        // The rendered text carries the tt_feed id from the waterfall entry, which shows which
        // entry served the ad.
        assertNotNull(findText(rendered[0], "stand-in ad tt_feed"));
    }

    @Test
    public void bannerIsLoadedAndPutIntoTheContainer() {
        configureSlot("slot_banner", "[{\"adsPlatform\":\"1\",\"oldUserAdsId\":\"at_banner\",\"b1\":\"at_app\"}]");
        final BannerAd[] loaded = new BannerAd[1];
        AdSlot2 slot = new AdSlot2.Builder().setSlotId("slot_banner").setSceneName("横幅").build();

        // loadExpressAd only loads the banner; it is placed when show is given a container.
        AdManager.getInstance().loadExpressAd(activity, slot, new BannerAdAdapter() {
            @Override
            public void onLoaded(BannerAd ad, AdTraceInfo info, boolean cache) {
                events.add("loaded");
                loaded[0] = ad;
            }

            @Override
            public void onError(AdError2 error, AdTraceInfo info) {
                events.add("error");
            }
        });
        idle();
        // The container becomes the activity's content, so the banner lands inside a real window.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Putting the banner into the container fires no listener event, so the list stays
        // "[loaded]".
        loaded[0].show(container);
        idle();

        assertEquals("[loaded]", events.toString());
        assertNotNull(findText(container, "广告 · stand-in ad at_banner"));
    }

    @Test
    public void drawVideoIsRenderedAndExposed() {
        configureSlot("slot_draw", "[{\"adsPlatform\":\"5\",\"oldUserAdsId\":\"5001\",\"b1\":\"ks_app\"}]");
        final View[] exposed = new View[1];
        AdSlot2 slot = new AdSlot2.Builder().setSlotId("slot_draw").setSceneName("Draw视频").build();

        AdManager.getInstance().loadDrawVideoAd(activity, slot, new DrawVideoAdListener() {
            @Override
            public void onError(AdError2 error) {
                events.add("error");
            }

            @Override
            public void onExpose(View view) {
                events.add("expose");
                exposed[0] = view;
            }

            @Override
            public void onClick(View view) {
                events.add("click");
            }
        });
        idle();

        // Exposure alone is expected, with no error and no click.
        assertEquals("[expose]", events.toString());
        assertNotNull(exposed[0]);
    }
}
