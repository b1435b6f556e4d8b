/*
 * Launches a full-screen low-battery prompt through an immediate alarm, then reuses the flow in
 * NotifyResultActivity. The prompt shows the battery level and waits for the action button. A tap
 * plays a Lottie animation, and its end switches the screen to a fixed result text.
 * scheduleBatteryNotify is the entry point: the level it receives travels as an intent extra,
 * readIntentExtras reads it back, and setContentText formats it.
 */
package app.notify.result;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;

import java.util.Calendar;

import app.telvilor.PowerConnectedActivity;
import sdk.lifecycle.ActivityStack;
import app.config.ConfigAccessor;
import app.umeng.UmengEventBuilder;

public class BatteryNotifyActivity extends NotifyResultActivity {
    private static final String BATTERY_KEY_EXTRA = "intent_key_battery";
    private int batteryPercent;

    public static void scheduleBatteryNotify(Context ctx, int currentLevel) {
        if (!ConfigAccessor.isEnabled()) {
            return;
        }
        if (ConfigAccessor.getBatteryRules() == null || !ConfigAccessor.getBatteryRules().enabled) {
            return;
        }

        // 充电页面已在最上层时不再弹出
        if (ActivityStack.getInstance().hasStartedActivities() && ActivityStack.getInstance().getTopStartedActivity() instanceof PowerConnectedActivity) {
            return;
        }

        Intent intent = new Intent(ctx.getApplicationContext(), BatteryNotifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BATTERY_KEY_EXTRA, currentLevel);
        // FLAG_ONE_SHOT lets this pending intent fire once. The alarm time is the current moment,
        // so the activity starts as soon as the alarm manager delivers it.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();

        // From KitKat on, set() may defer and batch alarms, so setExact keeps the launch
        // immediate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_battery;
    }

    @Override
    void setResultText(TextView resultText) {
        resultText.setText("优化完成\n电量使用时间延长");
        UmengEventBuilder.forEvent("show_low_power_result").send();
    }

    @Override
    void setLoadingText(TextView topText) {
        topText.setText("正在充电优化中...");
    }

    @Override
    void readIntentExtras(Intent intent) {
        // A missing extra falls back to 20, which setContentText then formats into the
        // battery_notify string.
        batteryPercent = intent.getIntExtra(BATTERY_KEY_EXTRA, 20);
        UmengEventBuilder.forEvent("show_low_power").send();
    }

    @Override
    void loadIcon(ImageView iconView) {
    }

    @Override
    void setContentText(TextView contentText) {
        contentText.setText(Html.fromHtml(getString(R.string.battery_notify, batteryPercent)));
    }

    @Override
    void setupAnimation(LottieAnimationView animationView) {
        animationView.setImageAssetsFolder("lottie/battery_notify/images");
        animationView.setAnimation("lottie/battery_notify/data.json");
        animationView.playAnimation();
        // This runs from the action-button handler, which is why the button-click event is sent
        // here.
        UmengEventBuilder.forEvent("click_low_power_btn").send();
    }
}
