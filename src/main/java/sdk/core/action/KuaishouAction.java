/*
 * Forwards app events to the Kuaishou TurboAgent SDK. init checks appId and appName, builds a
 * TurboConfig with the channel, and reports the result. It returns silently when asked to read the
 * device id without READ_PHONE_STATE permission. onActive, purchase and register each call
 * init(false) first, so the SDK is set up lazily before their event, while startApp relies on an
 * earlier init. startApp also sends a one-time next-day retention event by comparing today's date
 * with the day after the first-init time stored in shared preferences.
 */
package sdk.core.action;

import android.text.TextUtils;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.to.base.common.LogUtils;
import com.to.base.common.SharedPrefsWrapper;

import sdk.lifecycle.ActivityStack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class KuaishouAction extends BaseAction {

    private static final String TAG = "ACTION_SDK_KSHOU";

    public KuaishouAction(ActionConfig config) {
        super(config);
    }

    @Override
    public void init(boolean withGetDeviceId) {
        if (initialized) {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "已经初始化!");
            return;
        }
        // Returns without reporting and without setting initialized, so a later init(false) from
        // an event method can still initialize the SDK.
        if (withGetDeviceId && !hasPhoneStatePermission()) {
            return;
        }
        // Fails before initialized is set, so while appId or appName stays empty, every onActive,
        // purchase or register call reports this failure again through its init(false).
        if (TextUtils.isEmpty(config.appId)
                || TextUtils.isEmpty(config.appName)) {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "快手appId或appName为空!");
            report(false, "快手appId或appName为空!");
            return;
        }
        try {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "初始化快手回传SDK Begin");
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(ActivityStack.getApplication())
                    .setAppId(config.appId)
                    .setAppName(config.appName)
                    .setAppChannel(config.channel)
                    .setEnableDebug(true).build());
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "初始化快手回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, e.getMessage());
            report(false, "NoClassDefFoundError，请检查[monitorsdk-xxx.aar]资源文件是否缺失");
            return;
        }
        initialized = true;
        report(true, "");
    }

    @Override
    public void onActive() {
        init(false);
        try {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventActive");
            TurboAgent.onAppActive();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, e.getMessage());
        }
    }

    @Override
    public void startApp() {
        try {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventStartApp");
            long firstTime = SharedPrefsWrapper.getInstance("sp_name_sdk")
                    .getLong("sp_key_first_init_time");
            // Adds one calendar day to the stored first-init time; Calendar rolls the last day of
            // a month into the first of the next, so month ends compare correctly.
            Calendar nextDay = Calendar.getInstance();
            nextDay.setTimeInMillis(firstTime);
            nextDay.add(Calendar.DAY_OF_MONTH, 1);
            int nextDayDate = toDateInt(nextDay.getTimeInMillis());
            long time = System.currentTimeMillis();
            int todayDate = toDateInt(time);
            boolean nextDayStay = SharedPrefsWrapper.getInstance("sp_name_action")
                    .getBoolean("sp_key_next_day_stay");
            // Next-day retention is sent at most once: only when today is the calendar day after
            // the first init and the flag is not yet stored.
            if (todayDate == nextDayDate && !nextDayStay) {
                // If the SDK has not been initialized, the flag stays unset, so a later startApp
                // call on the same day can still send the event.
                if (initialized) {
                    LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onNextDayStay");
                    TurboAgent.onNextDayStay();
                    SharedPrefsWrapper.getInstance("sp_name_action")
                            .setBoolean("sp_key_next_day_stay", true);
                }
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, e.getMessage());
        }
    }

    @Override
    public void purchase() {
        init(false);
        try {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventPurchase");
            TurboAgent.onGameWatchRewardVideo();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, e.getMessage());
        }
    }

    @Override
    public void register() {
        init(false);
        try {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventRegister");
            TurboAgent.onRegister();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, e.getMessage());
        }
    }

    /**
     * Formats the time as yyyyMMdd in the default time zone and parses it to an int, so two times
     * give equal values exactly when they fall on the same local calendar day.
     */
    private static int toDateInt(long time) {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
                .format(new Date(time)));
    }

}
