/*
 * Drives the debug entry end to end with a paused main looper. The app is flagged debuggable, a
 * fresh user agrees to the statement, and WithdrawManager opens the withdraw page from the
 * launcher. Each screen that gets started is caught as an intent on its starter's shadow and built
 * by hand, because Robolectric launches nothing itself. Then the page's header title is tapped,
 * and only the sixth tap may start DebugActivity, whose server label is checked last.
 */
package app.debug;

import static com.lanlevio.cleaner.AppTestSupport.agreeToStatement;
import static com.lanlevio.cleaner.AppTestSupport.drainStartedActivities;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.AppTestSupport;
import com.to.tosdk.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import app.splash.ui.LauncherActivity;
import app.withdraw.WithdrawManager;
import withdraw.ui.WithdrawActivity;

/**
 * The debug screen of a debug build: six fast taps on the withdraw page's title open it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DebugActivityTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void sixFastTapsOnTheWithdrawTitleOpenTheDebugScreen() throws Exception {
        // The installed app is a debug build.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        newUser();
        LauncherActivity launcher = agreeToStatement();
        // The page opens by starting an activity from the launcher, so the intent is read off the
        // launcher's shadow.
        WithdrawManager.getInstance().showWithdrawPage(launcher, 0, null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the captured intent through create, start and resume.
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, next).setup().get();
        // With the looper paused, the page's posted work runs only here, over one second of the
        // looper's clock.
        idle(Duration.ofSeconds(1));

        View title = withdraw.findViewById(R.id.fragment_withdraw_head).findViewById(R.id.tv_title);
        // Any start left from setup is drained first, or it would fail the null check after five
        // taps.
        drainStartedActivities(withdraw);
        // Taps within half a second of each other: the fifth opens nothing, the sixth the debug
        // screen.
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        assertNull(shadowOf(withdraw).getNextStartedActivity());
        title.performClick();
        next = shadowOf(withdraw).getNextStartedActivity();
        assertNotNull("the sixth tap opens the debug screen", next);
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());

        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, next).setup().get();
        // The label is compared as exact text.
        assertEquals("当前服务器为【正式服】", ((TextView) debug.findViewById(R.id.server_type_tv)).getText().toString());
    }
}
