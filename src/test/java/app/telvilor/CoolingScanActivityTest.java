/*
 * Checks that the cooling interstitial comes before the result. A fresh user agrees to the
 * statement and opens cooling from the home grid, and the screen is built from the caught intent.
 * After the cooling button, a second of looper time passes with no result fragment, since the
 * full-screen ad sits in front. Closing the ad and idling again must then attach
 * CommonCleanResultFragment to the same activity.
 */
package app.telvilor;

import static com.lanlevio.cleaner.AppTestSupport.agreeToStatement;
import static com.lanlevio.cleaner.AppTestSupport.closeFullScreenAd;
import static com.lanlevio.cleaner.AppTestSupport.findFragment;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.newUser;
import static com.lanlevio.cleaner.AppTestSupport.startMain;
import static com.lanlevio.cleaner.AppTestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * Phone cooling, started from the home grid (not in auto mode): the interstitial that the
 * server's scene config names for the in-app video scene shows once the cooling ends, and the
 * result page follows when it is closed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CoolingScanActivityTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void theInterstitialShowsAfterCoolingAndTheResultFollowsItsClose() throws Exception {
        // A fresh user before agreeing makes the flow start from first use.
        newUser();
        agreeToStatement();

        MainActivity main = startMain(null);
        tapItem(main.getWindow().getDecorView(), "手机降温");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CoolingScanActivity.class.getName(), intent.getComponent().getClassName());
        CoolingScanActivity cooling = Robolectric.buildActivity(CoolingScanActivity.class, intent).setup().get();
        // The screen's startup work, posted to the paused looper, runs here before the button is
        // pressed.
        idle(Duration.ofSeconds(1));

        cooling.findViewById(R.id.btn_cooling).performClick();
        idle(Duration.ofSeconds(1));
        // The ad is still showing, so the result must not exist yet.
        assertNull("no result page behind the ad", findFragment(cooling, CommonCleanResultFragment.class));

        closeFullScreenAd("cooling interstitial");
        idle(Duration.ofSeconds(1));
        // Closing the ad is what lets the result fragment attach.
        assertNotNull("the result page", findFragment(cooling, CommonCleanResultFragment.class));
    }
}
