/*
 * Exercises the notification that MainActivity posts, by tapping its views the way the status bar
 * would. shortcuts() rebuilds the notification's RemoteViews into a fresh view tree on every call,
 * so after each tap it reflects the notification as reposted, red dot included. tap() first drains
 * every start recorded so far, then clicks and idles, so the intent it returns can only come from
 * that click. The last part destroys the first main screen, taps the WeChat shortcut, and builds a
 * new MainActivity from the resulting intent, whose home tab then starts ChatCleanActivity.
 */
package com.lanlevio.cleaner.service;

import static com.lanlevio.cleaner.AppTestSupport.assertOpens;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import app.splash.ui.LauncherActivity;
import app.telvilor.AccelerateActivity;
import app.telvilor.CoolingScanActivity;
import app.telvilor.TelviLorActivity;

/**
 * The resident notification that the main screen posts: each of its five shortcuts opens its
 * screen, the red dot moves on from the shortcut tapped, and WeChat clean is reached once the app
 * is closed through the main screen that the tap starts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotificationHelperTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachShortcutOpensItsScreen() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LauncherActivity launcher = AppTestSupport.agreeToStatement();
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, AppTestSupport.waitForNextActivity(launcher)).setup();
        idle(Duration.ofSeconds(1));

        // The red dot starts on the clean shortcut; tapping it moves the dot to speed-up.
        assertEquals(View.VISIBLE, shortcuts().findViewById(R.id.iv_dot_main_clean).getVisibility());
        // The clean shortcut opens the main screen itself.
        assertOpens(MainActivity.class, 1, tap(R.id.ll_main_clean));
        // Read again after the tap, so the dot state comes from the notification as reposted.
        assertEquals(View.INVISIBLE, shortcuts().findViewById(R.id.iv_dot_main_clean).getVisibility());
        assertEquals(View.VISIBLE, shortcuts().findViewById(R.id.iv_dot_speedup).getVisibility());
        assertOpens(AccelerateActivity.class, 0, tap(R.id.ll_speedup));
        assertOpens(TelviLorActivity.class, 0, tap(R.id.ll_wifi));
        assertOpens(CoolingScanActivity.class, 0, tap(R.id.ll_cool_down));

        // With the app closed, the main screen that the tap starts has no tabs yet: it hands the
        // action on through a sticky event, which the home tab takes once it is created.
        main.pause().stop().destroy();
        Intent wechat = tap(R.id.ll_wx_clean);
        assertOpens(MainActivity.class, 3, wechat);
        // Building a MainActivity from that same intent lets it create its tabs, and the home tab
        // picks up the sticky event.
        Robolectric.buildActivity(MainActivity.class, wechat).setup();
        idle(Duration.ofSeconds(1));
        // The application's shadow records starts from every context, so the new main screen's
        // start of ChatCleanActivity appears here.
        Intent clean = shadowOf(app).getNextStartedActivity();
        assertOpens(ChatCleanActivity.class, 0, clean);
        // CLEAN_TYPE must be 1; a missing extra reads as the default 0 and fails.
        assertEquals("WeChat, not QQ", 1, clean.getIntExtra("CLEAN_TYPE", 0));
    }

    /** The notification's views as the status bar shows them. */
    private View shortcuts() {
        // Looks up the notification by ForegroundNotification2's id; the result is null if nothing
        // was posted under it.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(ForegroundNotification2.NOTIFICATION_ID);
        assertNotNull("the resident notification is shown", notification);
        // apply inflates the RemoteViews with their click handlers attached, so performClick on a
        // view fires the shortcut's pending intent.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    /** Taps a shortcut and returns the screen that its broadcast opened. */
    private Intent tap(int shortcut) {
        // Empties the queue of earlier starts, so the start returned below belongs to this tap
        // alone.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what came before
        }
        shortcuts().findViewById(shortcut).performClick();
        idle();
        // Null if the broadcast opened nothing.
        return shadowOf(app).getNextStartedActivity();
    }
}
