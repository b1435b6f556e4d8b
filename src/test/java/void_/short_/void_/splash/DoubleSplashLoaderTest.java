/*
 * Robolectric test that drives DoubleSplashLoader through a first and a second splash ad and
 * checks the order of callback events the page receives. setUp turns the double-splash switch on,
 * sets a limit of 1 and configures the two slots. playSplashes loads and shows the first splash,
 * can pause the loader, then clicks skip. If the second splash's text then appears in the
 * container, it records that and skips again. The two tests compare the recorded events for the
 * limit case and for the paused case.
 */
package void_.short_.void_.splash;

import static com.lanlevio.cleaner.AppTestSupport.configureSlot;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.to.adsdk.AdConfig;
import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.splash.AbstractSplashAdWrap;

import org.junit.After;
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
import app.config.AdConfigManager;
import app.config.ConfigFlags;
import sdk.lifecycle.ActivityStack;

/**
 * The second splash takes over after the first one, up to the daily limit of the config.
 */
@RunWith(RobolectricTestRunner.class)
public class DoubleSplashLoaderTest {

    /**
     * A fresh activity is built for each test; every container in playSplashes is set as its
     * content view.
     */
    private Activity activity;

    @Before
    public void setUp() {
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With limit 1, the second playSplashes call in the first test no longer gets a second
        // splash.
        ConfigFlags flags = new ConfigFlags();
        flags.enabled = true;
        flags.showFlag = true;
        flags.limit = 1;
        AdConfigManager.config.doubleSplashSwitch = true;
        AdConfigManager.config.flagsConfig = flags;
        // Both slots use the same platform and app but different ids; the tt_second id is the text
        // playSplashes looks for to tell that the second splash is on screen.
        configureSlot("slot_splash_1", "[{\"adsPlatform\":\"2\",\"oldUserAdsId\":\"tt_first\",\"b1\":\"tt_app\"}]");
        configureSlot("slot_splash_2", "[{\"adsPlatform\":\"2\",\"oldUserAdsId\":\"tt_second\",\"b1\":\"tt_app\"}]");
    }

    @After
    public void tearDown() {
        // AdConfigManager.config is static, so it is reset here to keep the switch and flags from
        // leaking into other tests.
        AdConfigManager.config.doubleSplashSwitch = false;
        AdConfigManager.config.flagsConfig = null;
    }

    /**
     * Plays one pair of splashes and returns the events the screen hears. With paused, the screen
     * is paused when the first splash ends.
     */
    private List<String> playSplashes(boolean paused) {
        // Events are kept in callback order, and their toString form, such as "[show, dismissed]",
        // is what the tests compare.
        final List<String> events = new ArrayList<>();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final DoubleSplashLoader loader = new DoubleSplashLoader();
        loader.loadSplash(activity, config("slot_splash_1"), config("slot_splash_2"), container, new NativeAdCallback() {
            @Override
            public void onAdLoaded(AbstractSplashAdWrap splashAdWrap, AdTraceInfo info) {
                // Each loaded splash, first or second, is shown in the same container, so both can
                // be found there by their text.
                splashAdWrap.showAd(activity, container);
            }

            @Override
            public void onAdError(AdError2 error, AdTraceInfo info) {
                events.add("error");
            }

            @Override
            public void onAdRequest(AdTraceInfo info) {
            }

            @Override
            public void onAdShow(AdTraceInfo info) {
                events.add("show");
            }

            @Override
            public void onAdClicked(AdTraceInfo info) {
            }

            @Override
            public void onAdDismissed(AdTraceInfo info) {
                events.add("dismissed");
            }
        });
        // Runs the queued tasks so the first splash is loaded and shown before any pause or skip.
        idle();
        if (paused) {
            // The pause comes before the skip, so the first splash ends while the page is paused.
            loader.onPause();
        }
        skip(container);
        // A null result means the loader ended after the first splash.
        TextView second = findText(container, "广告\nstand-in ad tt_second");
        if (second != null) {
            events.add("second splash");
            skip(container);
        }
        return events;
    }

    private static AdConfig config(String slotId) {
        // The slot id is passed through setUserAgent, matching the ids given to configureSlot.
        return new AdConfig.Builder("10").setUserAgent(slotId).setUnitId("闪屏").build();
    }

    private static void skip(ViewGroup container) {
        // A missing skip view makes findText return null, and the click then fails the test with a
        // NullPointerException.
        findText(container, "跳过").performClick();
        idle();
    }

    @Test
    public void theSecondSplashShowsUpToTheDailyLimit() {
        // Worked trace: one "show" for the first splash, "second splash" after the first skip, and
        // a single "dismissed" after the second skip.
        assertEquals("[show, second splash, dismissed]", playSplashes(false).toString());
        // The limit of one second splash a day is used up: the first splash's end is the end.
        assertEquals("[show, dismissed]", playSplashes(false).toString());
    }

    @Test
    public void aFirstSplashThatEndsWhileThePageIsPausedStillReachesThePage() {
        // The page defers its next step to its resume, where it checks the second splash.
        assertEquals("[show, dismissed]", playSplashes(true).toString());
    }
}
