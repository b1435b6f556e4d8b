package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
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
 * that arrives while it is open.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotificationManageActivityTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void theTitleCountsOtherAppsNotificationsAsTheyArrive() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + OptNotificationService.class.getName());
        // The system binds the listener once access is granted.
        OptNotificationService service = Robolectric.setupService(OptNotificationService.class);
        service.onListenerConnected();
        ShadowNotificationListenerService listener = shadowOf(service);
        listener.addActiveNotification("com.tencent.mm", 1, new Notification());
        service.onStartCommand(new Intent(app, OptNotificationService.class), 0, 1);

        NotificationManageActivity screen = Robolectric.buildActivity(NotificationManageActivity.class).setup().get();
        idle();
        TextView title = screen.findViewById(R.id.tv_title);
        assertEquals("发现 1 条打扰通知", title.getText().toString());

        listener.addActiveNotification("com.sina.weibo", 2, new Notification());
        StatusBarNotification[] active = service.getActiveNotifications();
        service.onNotificationPosted(active[active.length - 1]);
        idle(Duration.ofMillis(100));
        assertEquals("发现 2 条打扰通知", title.getText().toString());
    }
}
