/*
 * Drives the lock-screen page end to end: it agrees to the statement, waits for the config
 * broadcast, stores the feed interval and re-reads the config, then sends a screen-off broadcast
 * and builds the page from the intent that broadcast started. The checks follow the order the page
 * needs: the feed loads, then the clock and the date, then the clean button's scan up to its
 * result and ad, then two swipes, and last a second screen-off. screenOff() and swipe() share the
 * paused main looper with everything else, so each runs idle() before its result is read.
 */
package app.telvilor;

import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SharedPrefsWrapper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.config.AdConfigManager;

/**
 * The lock-screen page that a screen-off opens: the clock and the date, the news feed, the clean
 * button's scan that ends on an ad, and the swipe that closes it; within its interval the next
 * screen-off leaves it shut.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedsLockActivityTest {

    /**
     * A class rule, so the local server starts once before this class's tests and stops after
     * them; every request the app makes during the test is answered by it.
     */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aScreenOffShowsTheClockTheNewsAndTheCleanButtonAndASwipeClosesIt() throws Exception {
        AppTestSupport.agreeToStatement();
        // Waits, up to about five seconds, for the broadcast that the config has loaded; the
        // interval is stored only after that.
        AppTestSupport.until(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> AdConfigManager.ACTION_LOAD_CONFIG_SUCCESS.equals(i.getAction())));
        // The interval (30 minutes) as AdConfigManager keeps the server's answer: the data can't
        // give it (see the README), so it is stored here and read as at a start.
        SharedPrefsWrapper.getInstance(AppTestSupport.CONFIG_STORE).commitInt("SP_KEY_LOCKER_FEEDS_INTERVAL", 30);
        // Runs after the write so that init() reads the 30-minute interval just stored.
        AdConfigManager.init();

        // screenOff() gives null when the broadcast started nothing, which the assertion below
        // rejects.
        Intent started = screenOff();
        assertNotNull("the page opens", started);
        FeedsLockActivity page = Robolectric.buildActivity(FeedsLockActivity.class, started).setup().get();
        // The feed comes through the server, so the looper and real time both run until the first
        // channel's first item is in the feed container.
        AppTestSupport.until(() -> findText(page.findViewById(R.id.fl_feeds), "资讯 1-1") != null);
        // The clock shows two digits, a colon and two digits, such as 09:05.
        assertTrue(text(page, R.id.tv_time).matches("\\d\\d:\\d\\d"));
        String today = new SimpleDateFormat("yyyy/MM/dd EEEE").format(new Date());
        // The date line is the day as yyyy/MM/dd with the weekday name, two spaces, then the lunar
        // date: an optional leap mark, a month character, and a day made of a tens character and a
        // units character. The first argument prints the actual text if the match fails.
        assertTrue(text(page, R.id.tv_date), text(page, R.id.tv_date).matches(today + "  农历闰?[正二三四五六七八九十冬腊]月[初十廿三二][一二三四五六七八九十]"));
        assertNotNull("the news of the first channel", findText(page.findViewById(R.id.fl_feeds), "资讯 1-1"));

        page.findViewById(R.id.lottie_animation).performClick();
        View result = page.findViewById(R.id.cl_result);
        // The scan finishes after a delay; the wait ends only once the result is visible and an ad
        // view has been added to its container.
        AppTestSupport.until(() -> result.getVisibility() == View.VISIBLE
                && ((ViewGroup) page.findViewById(R.id.fl_ad_container)).getChildCount() > 0);
        assertEquals("the scan ends on the result", View.VISIBLE, result.getVisibility());
        assertTrue("with its ad", ((ViewGroup) page.findViewById(R.id.fl_ad_container)).getChildCount() > 0);

        View slide = page.findViewById(R.id.fl_slide);
        // Swipes of a quarter and a half of the screen width: on a 1080-pixel-wide screen that is
        // 270 and 540 pixels, one on each side of a third (360).
        swipe(slide, ScreenUtils.screenWidth / 4f);
        assertFalse("a short swipe springs back", page.isFinishing());
        swipe(slide, ScreenUtils.screenWidth / 2f);
        assertTrue("a swipe past a third closes it", page.isFinishing());

        // Within the 30-minute interval a second screen-off starts nothing, so screenOff() returns
        // null.
        assertNull("not again within the interval", screenOff());
    }

    private static String text(FeedsLockActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private Intent screenOff() {
        // getNextStartedActivity() removes each intent it returns; emptying the queue first means
        // the intent read afterwards can only come from this broadcast.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what came before
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void swipe(View view, float distance) {
        long now = SystemClock.uptimeMillis();
        // A press at (10, 10), a move 50 ms later to distance pixels further right, and a release
        // there 50 ms after that, all dispatched straight to the view; idle() then runs whatever
        // the release posted, such as the spring-back or the finish.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10 + distance, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10 + distance, 10, 0));
        idle();
    }
}
