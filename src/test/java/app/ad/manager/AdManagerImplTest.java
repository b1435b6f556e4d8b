/*
 * Robolectric test of AdManagerImpl's skip path. setUp writes an enabled SwitchConfig into the
 * shared static AdConfigManager.config, and tearDown clears it so that later tests in the same
 * process do not inherit the switch. The single test asks for a reward video and expects onLoaded
 * with hasFill false once the main looper has run.
 */
package app.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import ads.reward.RewardVideoAd;
import ads.reward.RewardVideoAdapter;
import app.config.AdConfigManager;
import app.config.SwitchConfig;
import sdk.lifecycle.ActivityStack;

/**
 * With the skip switch of the server config on, a reward video is answered at once without a
 * network request: an empty result the screen can go on from.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerImplTest {

    private Activity activity;

    @Before
    public void setUp() {
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchConfig skip = new SwitchConfig();
        skip.enabled = true;
        // Only the enabled flag is set; the other SwitchConfig fields keep their defaults.
        AdConfigManager.config.switchConfig = skip;
    }

    @After
    public void tearDown() {
        AdConfigManager.config.switchConfig = null;
    }

    @Test
    public void theSkipSwitchAnswersWithoutAFill() {
        final List<String> events = new ArrayList<>();
        AdSlot2 slot = new AdSlot2.Builder().setSlotId("slot_skipped").setSceneName("激励视频").build();

        new AdManagerImpl().loadRewardVideoAd(activity, slot, new RewardVideoAdapter() {
            @Override
            public void onLoaded(RewardVideoAd ad, AdTraceInfo info, boolean hasFill) {
                events.add("loaded " + hasFill);
            }
        });
        // Idling the main looper runs any posted callback before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one onLoaded with hasFill false, and no other event in the list.
        assertEquals("[loaded false]", events.toString());
    }
}
