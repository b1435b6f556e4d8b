/*
 * Drives two cold starts of the app under Robolectric with a paused looper, so nothing posted to
 * the main thread runs until idle advances it. The launcher is built from the manifest's class,
 * and each started screen is built by hand from the intent that waitForNextActivity returns,
 * because Robolectric records a start but does not perform it. The first test's second launcher
 * depends on the state that the first launcher left in the same process: the agreement and the ad
 * config loaded after it. The second test starts without calling newUser and taps the refusal path
 * twice.
 */
package com.lanlevio.cleaner;

import static com.lanlevio.cleaner.AppTestSupport.findDialog;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.show;
import static com.lanlevio.cleaner.AppTestSupport.waitForNextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.v.a.MainActivity;
import com.to.base.helper.AdConfigHelper;
import com.to.tosdk.statement.AppStatementHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import app.splash.ui.LauncherActivity;

/**
 * The start, as a new user makes it: the launcher from the manifest, the privacy statement
 * (agreed), the cold-start splash ad, then the main screen's two tabs. Prints the texts each
 * screen shows and saves a PNG of it under target/screens/. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    /**
     * One server for the whole class, running before the first test; the check on the privacy
     * policy URL ties the statement's links to its base URL.
     */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void aNewUserAgreesReachesBothTabsAndSeesTheSplashOnTheNextStart() throws Exception {
        AppTestSupport.newUser();

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Two seconds of looper time let the launcher's posted and delayed steps run, including
        // the dialog transaction that findDialog then looks for.
        idle(Duration.ofSeconds(2));

        DialogFragment statement = findDialog(launcher);
        assertNotNull("the privacy statement is shown", statement);
        System.out.println("statement URLs: " + AppStatementHelper.getUserAgreement() + " " + AppStatementHelper.getPrivacyPolicy());
        // The policy URL has to start with this class's server URL, so the statement links point
        // at the local server.
        assertTrue(AppStatementHelper.getPrivacyPolicy().startsWith(SERVER.getBaseUrl()));
        show("1-statement", launcher, statement.getDialog());

        // Agreeing starts the SDK; on this first start no ad config is there yet, so the splash
        // ends at once and the main screen follows.
        statement.getDialog().findViewById(R.id.btn_agree).performClick();
        // Returns the intent that the launcher started after the agreement; the launcher is only
        // asked to start it, so MainActivity is built from it below.
        Intent next = waitForNextActivity(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(Duration.ofSeconds(2));
        show("2-main-tab0", main, null);

        ViewPager pager = main.findViewById(R.id.view_pager);
        // Switching to the second tab; the assert after idling checks that the pager stayed on it.
        pager.setCurrentItem(1);
        idle(Duration.ofSeconds(2));
        assertEquals(1, pager.getCurrentItem());
        show("3-main-tab1", main, null);

        // The ad config that the SDK fetched after the agreement is kept for the next start.
        for (int i = 0; i < 500 && !AdConfigHelper.getInstance().isConfigLoaded(); i++) {
            idle(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(AdConfigHelper.getInstance().isConfigLoaded());

        // Tab 1 has asked for the storage permission; that request is left unanswered.
        AppTestSupport.drainStartedActivities(main);

        // The next cold start: the statement was agreed, so the splash ad shows, then the main
        // screen.
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Only half a second here, so the check runs while the splash ad is still up and before it
        // hands over to MainActivity.
        idle(Duration.ofMillis(500));
        ViewGroup container = again.findViewById(R.id.fl_splash_container);
        // A child in the splash container means an ad view was added to it.
        assertTrue("the splash ad is shown", container.getChildCount() > 0);
        show("4-splash", again, null);
        next = waitForNextActivity(again);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusingTheStatementTwiceLeavesTheApp() throws Exception {
        // Robolectric gives each test a fresh application, so the statement shows again without a
        // call to newUser.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle(Duration.ofSeconds(1));

        // The first refusal does not leave; it brings up a second dialog, looked up again below.
        findDialog(launcher).getDialog().findViewById(R.id.btn_disagree).performClick();
        idle(Duration.ofMillis(500));
        DialogFragment retain = findDialog(launcher);
        assertNotNull("the statement asks once more", retain);
        // The dialogs ignore a tap that follows the last one within half a second.
        Thread.sleep(600);
        retain.getDialog().findViewById(R.id.btn_close).performClick();
        idle(Duration.ofMillis(500));

        // Closing the second dialog finishes the launcher and starts nothing, so no next activity
        // is recorded.
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
