/*
 * Checks that the heartbeat schedules the battery prompt only after the level falls past a step.
 * The parsed rule config is put straight into ConfigAccessor's static field, with the battery rule
 * set on. The battery level is set through the shadow before each HeartBeatTask run, and the alarm
 * manager's shadow records what each run scheduled. The second run's alarm carries the prompt's
 * intent, which is built into BatteryNotifyActivity to read the step it shows.
 */
package app.notify.result;

import static com.lanlevio.cleaner.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.speed.HeartBeatTask;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import app.config.ConfigAccessor;
import app.config.RuleConfig;

/**
 * The low-battery prompt: the hourly heartbeat schedules it once the level has dropped below one
 * of its steps since the last beat, and it shows the step crossed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BatteryNotifyActivityTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void theHourlyBeatPromptsOnceTheLevelDropsBelowAStep() {
        // RuleConfig reads its switch and its rule sets under the same hidden key, so no stored
        // text turns both on: the parsed config is set as it would come out.
        RuleConfig rules = new RuleConfig();
        rules.enabled = true;
        rules.eighthRules = new RuleConfig.RuleSet();
        rules.eighthRules.enabled = true;
        // This replaces the config for the whole process, so every later reader in this run sees
        // these rules.
        ReflectionHelpers.setStaticField(ConfigAccessor.class, "current", rules);
        Application app = RuntimeEnvironment.getApplication();
        BatteryManager battery = app.getSystemService(BatteryManager.class);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 22);
        HeartBeatTask.getInstance().run();
        // At 22 the first beat schedules nothing.
        assertNull(alarms.getNextScheduledAlarm());
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 18);
        // Going from 22 to 18 crosses the 20 step, which the prompt text then names.
        HeartBeatTask.getInstance().run();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);

        // The PendingIntent's shadow gives back the intent that the alarm would start when it
        // fires.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        BatteryNotifyActivity prompt = Robolectric.buildActivity(BatteryNotifyActivity.class, intent).setup().get();
        // The prompt's posted work runs here, before its text is read.
        idle();
        assertEquals("电量仅剩 20%，快去省电吧", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
    }
}
