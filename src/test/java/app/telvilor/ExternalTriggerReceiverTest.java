/*
 * Sends system broadcasts to the app after the statement is agreed and checks which screens they
 * start or schedule. @Before waits for the config-loaded broadcast and the launcher's next start,
 * so neither one can land mid-test. store writes out-of-app rules as AdConfigManager keeps them
 * and re-reads them. enableInstallAndChargeRules puts the parsed rules straight into
 * ConfigAccessor. send drains earlier starts, delivers one broadcast, and returns only that
 * broadcast's start. scheduled reads the next alarm's intent. The charging test adds a sticky
 * battery state, so its screen has a level to show.
 */
package app.telvilor;

import static com.lanlevio.cleaner.AppTestSupport.assertOpens;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.widget.TextView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.appicon.AppIconCache;
import com.to.base.common.SharedPrefsWrapper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.config.AdConfigManager;
import app.config.ConfigAccessor;
import app.config.RuleConfig;
import app.notify.result.InstallNotifyActivity;
import app.notify.result.UninstallNotifyActivity;
import app.splash.ui.LauncherActivity;

/**
 * The system events that open the screens shown outside the app, sent once the statement is
 * agreed: each opens (or schedules) its screen while its rules allow it, and nothing otherwise.
 * The charging screen shows the battery's level and the time to full until it is unplugged.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExternalTriggerReceiverTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    /**
     * The package that is installed, added and removed in the install test and in the rules-off
     * test.
     */
    private static final String PACKAGE = "com.example.notes";

    /**
     * Set before each test; the helpers read their shadows through it.
     */
    private Application app;

    @Before
    public void agree() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        LauncherActivity launcher = AppTestSupport.agreeToStatement();
        // The config that the agreement fetched has arrived, so it doesn't overwrite a test's own.
        for (int i = 0; i < 500 && !configLoaded(); i++) {
            // Each round runs 20 ms of looper time and then sleeps 20 ms of real time, so the
            // fetch thread can finish. At most 500 rounds run.
            idle(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // If the config never arrived, the test stops here rather than being overwritten later.
        assertTrue(configLoaded());
        // The launcher goes on to the main screen (after the splash ad that an earlier test's
        // config brings), so that start comes before the events.
        AppTestSupport.waitForNextActivity(launcher);
    }

    @Test
    public void popupsAndLockScreenNewsOpenWhileTheStoredRulesAllowThem() {
        // Every rule set reads the hidden key's object, whose hidden key gives 1: enabled.
        store("{\"\":{\"\":1}}", 0);
        // Each broadcast is sent alone, and the screen it started is checked with the value given.
        assertOpens(PromptPopupActivity.class, 10, send(new Intent(Intent.ACTION_POWER_DISCONNECTED)));
        assertOpens(PromptPopupActivity.class, 7, send(new Intent(Intent.ACTION_USER_PRESENT)));
        assertOpens(PromptPopupActivity.class, 8, send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertOpens(FeedsLockActivity.class, 0, send(new Intent(Intent.ACTION_SCREEN_OFF)));
        // Only the homekey reason counts as the Home key, so recentapps must start nothing.
        assertNull("the recent-apps key is no Home key", send(closeSystemDialogs("recentapps")));
        Intent home = send(closeSystemDialogs("homekey"));
        assertOpens(PromptPopupActivity.class, 6, home);

        // The popup shows its warning; its countdown (the rule set's 1 s) then opens the speed-up.
        PromptPopupActivity popup = Robolectric.buildActivity(PromptPopupActivity.class, home).setup().get();
        assertNotNull(AppTestSupport.findText(popup.getWindow().getDecorView(), "警告"));
        // Two seconds of looper time cover the countdown, after which the popup starts the
        // speed-up itself.
        idle(Duration.ofSeconds(2));
        assertOpens(AccelerateActivity.class, 6, shadowOf(popup).getNextStartedActivity());

        // 不再提示 ticked on the next one, closed: the Home key opens it no more, unlock still does.
        popup = Robolectric.buildActivity(PromptPopupActivity.class, send(closeSystemDialogs("homekey"))).setup().get();
        // 不再提示 is ticked before closing, so that it is stored.
        popup.findViewById(R.id.rb_no_tips).performClick();
        popup.findViewById(R.id.iv_close).performClick();
        assertTrue(popup.isFinishing());
        // After 不再提示, the Home key starts nothing.
        assertNull("不再提示 holds", send(closeSystemDialogs("homekey")));
        // The unlock trigger still starts its popup.
        assertOpens(PromptPopupActivity.class, 7, send(new Intent(Intent.ACTION_USER_PRESENT)));
    }

    @Test
    public void installUninstallAndChargeScreensOpenWhileTheSwitchAndTheirRulesAreOn() {
        // Must run before the broadcasts, since the receiver reads ConfigAccessor's rules when
        // each event arrives.
        enableInstallAndChargeRules();
        AppTestSupport.installApp(PACKAGE, "便签", false);

        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PACKAGE)));
        // The alarm's extra carries the package name, not the label.
        assertEquals(PACKAGE, scheduled(InstallNotifyActivity.class).getStringExtra("intent_key_app_name"));
        // The package leaves the package manager before the removal broadcast.
        shadowOf(app.getPackageManager()).deletePackage(PACKAGE);
        send(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PACKAGE)));
        // scheduled removes the alarm it reads, so this read returns the uninstall alarm and not
        // the install alarm.
        assertEquals(PACKAGE, scheduled(UninstallNotifyActivity.class).getStringExtra("intent_key_app_name"));
        // The label is still found after the package is gone, so the uninstall prompt can name the
        // app.
        assertEquals("the uninstall prompt still names the app", "便签", AppIconCache.getLabel(PACKAGE));
        assertOpens(PowerConnectedActivity.class, 0, send(new Intent(Intent.ACTION_POWER_CONNECTED)));
    }

    @Test
    public void theChargingScreenShowsTheLevelAndTheTimeToFullUntilUnplugged() {
        enableInstallAndChargeRules();
        // The battery's state as the system keeps it: 40 of 100, charging on AC.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        // The sticky battery state has to exist before plugging in, because the screen reads it
        // when it starts.
        Intent intent = send(new Intent(Intent.ACTION_POWER_CONNECTED));
        PowerConnectedActivity screen = Robolectric.buildActivity(PowerConnectedActivity.class, intent).setup().get();
        TextView timeToFull = screen.findViewById(R.id.tv_full_tips);
        assertEquals("40", ((TextView) screen.findViewById(R.id.tv_battery_level)).getText().toString());
        // The host's power profile gives 1000 mAh: 60% of it at 3000 mAh an hour (AC) is 12
        // minutes, less a tenth once sped up.
        assertEquals("预计12分钟后充满", timeToFull.getText().toString());

        // Speeding up shortens the estimate shown in tv_full_tips.
        screen.findViewById(R.id.btn_speedup).performClick();
        idle();
        assertEquals("预计10分钟后充满", timeToFull.getText().toString());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        // Unplugging finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nothingOpensWhileTheStoredRulesAreOff() {
        // All rules are stored as off, and the lock-screen interval as -1.
        store("{\"\":{\"\":0}}", -1);
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PACKAGE)));
        send(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PACKAGE)));
        // With the rules off, the package events schedule no alarm.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        for (String action : new String[]{Intent.ACTION_POWER_CONNECTED, Intent.ACTION_SCREEN_OFF,
                Intent.ACTION_POWER_DISCONNECTED, Intent.ACTION_USER_PRESENT, ConnectivityManager.CONNECTIVITY_ACTION}) {
            // The action is the message, so a failure names the event that opened something.
            assertNull(action, send(new Intent(action)));
        }
        assertNull(send(closeSystemDialogs("homekey")));
    }

    /**
     * Scans every broadcast sent so far, so it stays true once the success action has been sent.
     */
    private boolean configLoaded() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (AdConfigManager.ACTION_LOAD_CONFIG_SUCCESS.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the out-of-app rules and the lock-screen interval (minutes; -1 is off) the way
     * AdConfigManager keeps the server's answer, and reads them as at a start.
     */
    private static void store(String rules, int lockerInterval) {
        // The rules are written into the same store that AdConfigManager reads from.
        SharedPrefsWrapper store = SharedPrefsWrapper.getInstance(AppTestSupport.CONFIG_STORE);
        store.commitString("sp_key_super_external_guide", rules);
        store.commitInt("SP_KEY_LOCKER_FEEDS_INTERVAL", lockerInterval);
        // init re-reads what was just committed, so the receivers see the new rules at once.
        AdConfigManager.init();
    }

    /**
     * RuleConfig reads its switch (1) and its rule sets (objects) under the same hidden key, so
     * no stored text turns both on: the parsed config is set as it would come out.
     */
    private static void enableInstallAndChargeRules() {
        RuleConfig rules = new RuleConfig();
        rules.enabled = true;
        // Both fields share one RuleSet, so enabling ninthRules also enables fourthRules.
        rules.fourthRules = rules.ninthRules = new RuleConfig.RuleSet();
        rules.ninthRules.enabled = true;
        ReflectionHelpers.setStaticField(ConfigAccessor.class, "current", rules);
    }

    /**
     * The reason extra decides whether this broadcast counts as a Home key press.
     */
    private static Intent closeSystemDialogs(String reason) {
        return new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason);
    }

    /** Sends the system's broadcast and returns the screen it started, if any. */
    private Intent send(Intent broadcast) {
        // Earlier starts are drained, so the read after the broadcast can only return the start it
        // caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drains what came before
        }
        app.sendBroadcast(broadcast);
        // The receivers run only while the paused looper idles.
        idle();
        // Null when the broadcast started no screen.
        return shadowOf(app).getNextStartedActivity();
    }


    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private Intent scheduled(Class<?> screen) {
        // getNextScheduledAlarm removes the alarm it returns, so successive calls read successive
        // alarms.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(screen.getSimpleName() + " is scheduled", alarm);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // Checks that the alarm would open the expected screen before its extras are used.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
