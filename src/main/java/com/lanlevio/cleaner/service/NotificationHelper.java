/*
 * Keeps the daily state of which shortcut entry in the foreground notification is highlighted, and
 * handles taps on those entries. The state is one preference string of the form date,index. The
 * index walks 1, 2, 5, 4, 3, then -1 (no highlight) as the user taps the highlighted entry, and
 * restarts at 1 when the stored date is not today. ClickReceiver, registered for the
 * notification's broadcast action, opens the screen for the tapped entry, collapses the status
 * bar, then advances or resets the state and reposts the notification so the highlight follows.
 */
package com.lanlevio.cleaner.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.provider.AMM;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.DateUtils;
import com.to.base.common.SharedPrefsWrapper;

import java.lang.reflect.Method;

import app.telvilor.AccelerateActivity;
import app.telvilor.CoolingScanActivity;
import app.telvilor.TelviLorActivity;

public class NotificationHelper {

    private static final String DELIMITER = ",";

    /**
     * Used by all five entry broadcasts and by the receiver's filter. Prefixing the package name
     * keeps the action specific to this app.
     */
    protected static final String mainNotificationAction = BaseApplication.getInstance().getPackageName() + "_MAIN_NOTIFICATION_ACTION";

    protected static void showResidentNotification() {
        // Handler() binds to the calling thread's Looper. After 500 ms the statistic is sent only
        // if the user has notifications enabled for the app.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled()) {
                    StatEventBuilder.create("resident_notification_show").send();
                }
            }
        }, 500);
    }

    /**
     * 获取当前红点状态
     */
    public static int getRedDotState() {
        // State with fewer than two comma-separated fields is rewritten as index 1 with today's
        // date. The date is not checked here, so a stale index from an earlier day is still
        // returned. An unparsable index yields 1 without rewriting the stored value.
        String s = SharedPrefsWrapper.getInstance("cleaner_cache")
                .getStringOr("SP_KEY_NOTIFICATION_RED_DOT", "");
        String[] arr = s.split(DELIMITER);
        if (arr.length < 2) {
            saveRedDotState(1);
            return 1;
        }

        int index = 1;
        try {
            index = Integer.valueOf(arr[1]);
        } catch (NumberFormatException e) {
        }
        return index;
    }


    /**
     * true表示保存的红点状态是今天写入的
     */
    private static boolean isRedDotForCurrentUser() {
        // Only the date field is compared with DateUtils.today(); the index is ignored.
        String s = SharedPrefsWrapper.getInstance("cleaner_cache")
                .getStringOr("SP_KEY_NOTIFICATION_RED_DOT", "");
        String[] arr = s.split(DELIMITER);
        if (arr.length < 2) {
            return false;
        }
        boolean sameDay = arr[0].equals(DateUtils.today());
        if (sameDay) {
            return true;
        }
        return false;
    }

    /**
     * 更新红点
     */
    public static void updateRedDotState() {
        // Calling getRedDotState first may itself write a fresh state with index 1. From -1 or any
        // unlisted value the switch falls back to 1, giving the cycle 1→2→5→4→3→-1→1. Example: if
        // today's state holds 5, the method saves today,4. If the state was stored on an earlier
        // day, it saves today,1 whatever the index was.
        int oldIndex = getRedDotState();
        int newIndex = 1;
        switch (oldIndex) {
            case 1:
                newIndex = 2;
                break;
            case 2:
                newIndex = 5;
                break;
            case 3:
                newIndex = -1;
                break;
            case 4:
                newIndex = 3;
                break;
            case 5:
                newIndex = 4;
                break;
        }

        if (isRedDotForCurrentUser()) {
            saveRedDotState(newIndex);
        } else {
            saveRedDotState(1);
        }
    }

    /**
     * Every save stamps today's date, which is what lets later isRedDotForCurrentUser checks pass
     * on the same day.
     */
    private static void saveRedDotState(int newIndex) {
        SharedPrefsWrapper.getInstance("cleaner_cache").setString("SP_KEY_NOTIFICATION_RED_DOT",
                DateUtils.today() + DELIMITER + newIndex);
    }


    /**
     * Registered at runtime on the application context, so taps are handled for as long as this
     * receiver stays registered in the running process.
     */
    public static void registerClickReceiver(Application application) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(mainNotificationAction);
        application.registerReceiver(new ClickReceiver(), filter);
    }

    static class ClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The number that buildRemoteViews put on the entry intent selects the target. If
            // AMM.isH returns true, the tap is dropped before anything else, including the red-dot
            // update and the statistic.
            int index = SplashIntents.getSplashFrom(intent);
            if (AMM.isH(context)){
                return;
            }
            Intent mIntent;
            // Entries 1 and 3 both open MainActivity and pass the number on. Any other value
            // starts nothing, but the state handling below still runs.
            switch (index){
                case 1:
                case 3:
                    mIntent = new Intent();
                    mIntent.setClass(context, MainActivity.class);
                    SplashIntents.putSplashFrom(mIntent, index);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                    break;
                case 2:
                    AccelerateActivity.start(context,true);
                    break;
                case 4:
                    TelviLorActivity.startNewTask(context);
                    break;
                case 5:
                    CoolingScanActivity.start(context,true);
                    break;
            }
            collapseStatusBar(context);
            // 红点状态不是今天的则重置；点击的正是红点项时切换到下一项
            if (!isRedDotForCurrentUser()) {
                saveRedDotState(1);
                ForegroundNotification2.show();
            } else if (index == getRedDotState()) {
                updateRedDotState();
                ForegroundNotification2.show();
            }
            StatEventBuilder.create("resident_notification_click_detail")
                    .put("from", String.valueOf(index)).send();

        }
    }

    /**
     * Closes the notification shade by calling the status bar service through reflection: collapse
     * on API 16 and below, collapsePanels later. Any failure, such as a missing method or a denied
     * permission, is only logged.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

}
