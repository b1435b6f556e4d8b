package app.notify.result;

import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.storageFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.speed.HeartBeatTask;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import app.config.ConfigAccessor;
import app.config.RuleConfig;

/**
 * The install, uninstall and battery prompts, each opened by the alarm that its event set: what
 * the prompt says, and its button's clean leading to the result page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotifyResultActivityTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    private static final String WECHAT = "com.tencent.mm";

    private Application app;

    @Before
    public void agreeWithThePromptsOn() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.agreeToStatement();
        // RuleConfig reads its switch and its rule sets under the same hidden key, so no stored
        // text turns both on: the parsed config is set as it would come out, with the install (and
        // uninstall) and battery rule sets on.
        RuleConfig rules = new RuleConfig();
        rules.enabled = true;
        rules.ninthRules = rules.eighthRules = new RuleConfig.RuleSet();
        rules.ninthRules.enabled = true;
        ReflectionHelpers.setStaticField(ConfigAccessor.class, "current", rules);
        // The prompts' animations run at frame pace, as on a device, while the clean runs.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void installAndUninstallPromptsNameTheAppAndCleanWhatItsRulesName() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = WECHAT;
        wechat.applicationInfo.nonLocalizedLabel = "微信";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        File cache = storageFile("Android/data/com.tencent.mm/cache/img.tmp", 3 << 20);
        File kept = storageFile("Android/data/com.tencent.mm/files/chat.db", 1024);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + WECHAT)));
        idle();

        Activity install = openByAlarm(InstallNotifyActivity.class);
        assertEquals("新安装了 微信，快去清理安装包吧", text(install, R.id.tv_content));
        clean(install);
        assertEquals("3.00MB垃圾文件已清理", text(install, R.id.tv_result));
        assertFalse("cleaner.db's cache rule for the app is cleaned", cache.exists());
        assertTrue(kept.exists());

        File log = storageFile("tencent/MicroMsg/xlog/run.xlog", 1 << 20);
        shadowOf(app.getPackageManager()).deletePackage(WECHAT);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + WECHAT)));
        idle();

        Activity uninstall = openByAlarm(UninstallNotifyActivity.class);
        assertEquals("刚刚卸载了 微信，快去清理残留吧", text(uninstall, R.id.tv_content));
        clean(uninstall);
        assertEquals("1.00MB垃圾文件已清理", text(uninstall, R.id.tv_result));
        assertFalse("the leftovers are cleaned", log.exists());

        // An app with nothing to clean: the prompt says that nothing was.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        idle();
        Activity empty = openByAlarm(InstallNotifyActivity.class);
        clean(empty);
        assertEquals("0B垃圾文件已清理", text(empty, R.id.tv_result));
    }

    @Test
    public void theBatteryPromptOpensOnceTheHourlyCheckFindsTheLevelBelowAStep() throws Exception {
        // Two of the heartbeat's hourly checks, with the battery at 25% and then at 18%.
        BatteryManager battery = app.getSystemService(BatteryManager.class);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 25);
        HeartBeatTask.getInstance().run();
        assertTrue("25% is above every step", alarms().getScheduledAlarms().isEmpty());
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 18);
        HeartBeatTask.getInstance().run();

        Activity prompt = openByAlarm(BatteryNotifyActivity.class);
        assertEquals("电量仅剩 20%，快去省电吧", text(prompt, R.id.tv_content));
        clean(prompt);
        assertEquals("优化完成\n电量使用时间延长", text(prompt, R.id.tv_result));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /** Fires the prompt's alarm, as the system does at its time, and opens what it starts. */
    private Activity openByAlarm(Class<? extends Activity> screen) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertNotNull(screen.getSimpleName() + " is scheduled", alarm);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what came before
        }
        alarms().fireAlarm(alarm);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Taps the prompt's button and runs its animation to the end, while the clean runs. */
    private static void clean(Activity prompt) throws InterruptedException {
        View result = prompt.findViewById(R.id.cl_result);
        assertEquals(View.GONE, result.getVisibility());
        prompt.findViewById(R.id.tv_action).performClick();
        for (int i = 0; i < 60 && result.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle(Duration.ofMillis(100));
        }
        assertEquals("the result page follows the animation", View.VISIBLE, result.getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
