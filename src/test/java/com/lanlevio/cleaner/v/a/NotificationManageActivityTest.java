/*
 * Tests notification cleaning under Robolectric. connectListener grants listener access through
 * the secure setting and sets up OptNotificationService, whose shadow holds the active
 * notifications the tests add. The service gets onStartCommand before the screen is built, and new
 * notifications are handed to onNotificationPosted, after which the screen's title is read. The
 * second test reaches the screen through the main screen's tools row, a rewarded video and the
 * stored unlock flag, then cleans.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AppTestSupport.agreeToStatement;
import static com.lanlevio.cleaner.AppTestSupport.closeFullScreenAd;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.newUser;
import static com.lanlevio.cleaner.AppTestSupport.startMain;
import static com.lanlevio.cleaner.AppTestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.to.base.common.SharedPrefsWrapper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.time.Duration;

/**
 * Notification clean with access granted: the screen counts other apps' notifications, also one
 * that arrives while it is open; opened from the tools row behind a rewarded video, whose unlock
 * is kept, it cancels them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotificationManageActivityTest {

    /**
     * A single server instance serves both tests in this class.
     */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void theTitleCountsOtherAppsNotificationsAsTheyArrive() {
        OptNotificationService service = connectListener();
        ShadowNotificationListenerService listener = shadowOf(service);
        // The package is not the app's own, so this counts as another app's notification.
        listener.addActiveNotification("com.tencent.mm", 1, new Notification());
        // The service is started by hand with flags 0 and startId 1, since only the setup in
        // connectListener has run so far.
        service.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), OptNotificationService.class), 0, 1);

        // setup drives the screen through create, start and resume.
        NotificationManageActivity screen = Robolectric.buildActivity(NotificationManageActivity.class).setup().get();
        idle();
        TextView title = screen.findViewById(R.id.tv_title);
        assertEquals("发现 1 条打扰通知", title.getText().toString());

        listener.addActiveNotification("com.sina.weibo", 2, new Notification());
        // The code takes the last element of the array as the notification just added and posts it
        // as the system would.
        StatusBarNotification[] active = service.getActiveNotifications();
        service.onNotificationPosted(active[active.length - 1]);
        // 100 ms of looper time lets the screen's update run before the title is read.
        idle(Duration.ofMillis(100));
        assertEquals("发现 2 条打扰通知", title.getText().toString());
    }

    @Test
    public void theToolsRowUnlocksForGoodByTheRewardAndTheCleanCancelsTheNotifications() throws Exception {
        // A fresh user who has agreed to the statement is set up before the main screen starts.
        newUser();
        agreeToStatement();
        OptNotificationService service = connectListener();
        shadowOf(service).addActiveNotification("com.sina.weibo", 1, new Notification());
        MainActivity main = startMain(null);
        // The system hands the main screen's start of the listener to the bound service.
        service.onStartCommand(shadowOf(main).getNextStartedService(), 0, 1);

        // The rewarded video, watched to its end, unlocks the screen for good.
        tapItem(main.getWindow().getDecorView(), "通知栏清理");
        // Six seconds of looper time lets the rewarded video load and play to its end before it is
        // closed.
        idle(Duration.ofSeconds(6));
        closeFullScreenAd("reward video");
        // The unlock is a stored preference, so it outlives this activity.
        assertTrue(SharedPrefsWrapper.getInstance("cleaner_cache").getBooleanOr("sp_key_unlock_notification_clear", false));
        // Finishing the reward is what starts the notification screen; its intent is kept so the
        // screen can be built from it below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationManageActivity.class.getName(), intent.getComponent().getClassName());
        tapItem(main.getWindow().getDecorView(), "通知栏清理");
        // A second tap now starts the screen at once; showing the ad again would leave no started
        // activity here.
        assertNotNull("the unlock kept: no second ad", shadowOf(main).getNextStartedActivity());

        // Building the screen from the captured intent gives it the extras the tools row passed.
        NotificationManageActivity screen = Robolectric.buildActivity(NotificationManageActivity.class, intent).setup().get();
        idle();
        assertEquals("发现 1 条打扰通知", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        screen.findViewById(R.id.tv_action).performClick();
        idle();
        // The action cancels the active notifications through the service, leaving the shadow's
        // list empty.
        assertEquals(0, service.getActiveNotifications().length);
    }

    /** Grants notification access; the system then binds the listener. */
    private static OptNotificationService connectListener() {
        Application app = RuntimeEnvironment.getApplication();
        // Listing the service's component in enabled_notification_listeners grants access. It is
        // written before setupService, so the service finds access already on.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + OptNotificationService.class.getName());
        OptNotificationService service = Robolectric.setupService(OptNotificationService.class);
        // onListenerConnected is called by hand to stand for the system finishing the bind.
        service.onListenerConnected();
        return service;
    }
}
