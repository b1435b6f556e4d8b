/*
 * Tests the permission page's live-wallpaper and accessibility rows. Each test builds PActivity,
 * taps a row and reads the intents it started from the application's shadow. It then stands for
 * the system's answer by listing the row's service as running in the ActivityManager shadow.
 * Pausing and resuming the page makes it re-check its rows, and the test reads the row's label
 * afterwards. No server rule is needed here.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AppTestSupport.drainStartedActivities;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.fanjun.keeplive.service.LiveWallPaper;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.free.FreeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.Collections;

/**
 * The permission page (from the main screen's header): the accessibility row and the
 * live-wallpaper row.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PActivityTest {

    @Test
    public void theWallpaperRowAsksForTheLiveWallpaperAndIsFixedOnceItRuns() {
        Application app = RuntimeEnvironment.getApplication();
        // The system's live-wallpaper picker.
        ResolveInfo picker = new ResolveInfo();
        // Registering a resolvable activity for the change-live-wallpaper action lets the row's
        // intent resolve to the picker.
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.wallpaper.livepicker";
        picker.activityInfo.name = "LiveWallpaperChange";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), picker);

        // setup drives the page to resumed, where it first checks its rows; no wallpaper service
        // is running yet.
        ActivityController<PActivity> controller = Robolectric.buildActivity(PActivity.class).setup();
        TextView action = controller.get().findViewById(R.id.permission_paper).findViewById(R.id.tv_action);
        // An empty action label means the row is not yet marked fixed.
        assertEquals("", action.getText().toString());
        controller.get().findViewById(R.id.permission_paper).performClick();

        // The application's shadow records activity starts, including those made from the page.
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertNotNull("the row opens the live-wallpaper picker", asked);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, asked.getAction());
        ComponentName wallpaper = new ComponentName(app, LiveWallPaper.class);
        // The extra names this app's LiveWallPaper component, so the picker is asked for exactly
        // that wallpaper.
        assertEquals(wallpaper, asked.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // The user sets it, so the system runs the wallpaper's service, and comes back.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        // A running service with the wallpaper's component is what stands for the wallpaper being
        // set.
        running.service = wallpaper;
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Pausing then resuming replays the return from the picker, which is when the page
        // re-checks its rows.
        controller.pause().resume();
        // Two seconds of looper time lets any posted re-check work run.
        idle(Duration.ofSeconds(2));
        // The same TextView still applies because the activity was only paused, not recreated.
        assertEquals("已修复", action.getText().toString());
    }

    @Test
    public void theAccessibilityRowOpensItsSettingsWithTheGuideAndIsFixedOnceTheServiceRuns() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PActivity> controller = Robolectric.buildActivity(PActivity.class).setup();
        // Empties the queue of starts made during setup, so the reads below see only the row's
        // starts.
        drainStartedActivities(controller.get());
        controller.get().findViewById(R.id.permission_free).performClick();
        // The idle lets the row start both screens before the queue is read.
        idle(Duration.ofMillis(300));

        // The row opens the accessibility settings, then the finger guide over them (the latest
        // start is the next one read).
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertNotNull("the finger guide", guide);
        assertEquals(FGA.class.getName(), guide.getComponent().getClassName());
        // The second read is the settings screen, which was started before the guide.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertNotNull("the accessibility settings", settings);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());

        // The user switches the service on, so the system runs it, and comes back.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        // The accessibility service counts as on once its component is among the running services.
        running.service = new ComponentName(app, FreeService.class);
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        controller.pause().resume();
        idle(Duration.ofSeconds(2));
        // The label is looked up after resume, on the same activity instance.
        TextView action = controller.get().findViewById(R.id.permission_free).findViewById(R.id.tv_action);
        assertEquals("已修复", action.getText().toString());
    }
}
