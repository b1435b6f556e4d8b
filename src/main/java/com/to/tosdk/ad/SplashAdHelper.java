/*
 * Decides whether to launch an in-app splash ad when the user comes back into the app from outside
 * it. init registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS, which sets fromOutsideApp. It
 * also registers activity lifecycle callbacks that count started activities, with
 * ExtendedStatusCodes screens left out of the count. On each start, a chain of checks runs and
 * only the last one calls SplashAdActivity.start. All state is static and shared between the
 * receiver and the callbacks, and nothing is tracked until init has been called.
 */
package com.to.tosdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import app.config.AdConfigManager;
import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.tosdk.AdIdHelper;
import com.to.tosdk.ExtendedStatusCodes;
import com.to.tosdk.SdkMarker;
import com.to.tosdk.splash.SplashAdActivity;

public class SplashAdHelper {

    /**
     * Holds a single listener; each setCallback call replaces the one before.
     */
    public static SplashCallback callback;

    public static void setCallback(SplashCallback callback) {
        SplashAdHelper.callback = callback;
    }

    public static final String DISABLE_SWITCH_SPLASH_ONCE_EXTRA = "disable_switch_splash_once";
    private static final String TAG = "SplashAdHelper";
    /**
     * Wall-clock deadline in milliseconds; after it passes, disableSwitchOnce is ignored.
     */
    private static long disableOnceUntil;
    private static boolean disableSwitchOnce;

    /**
     * The flag only counts inside its window. For example, if it is set at t=1000 the deadline is
     * 9000, so at t=9500 this returns false even though the flag is still true.
     */
    private static boolean isDisableSwitchSplashOnce() {
        return System.currentTimeMillis() < disableOnceUntil ? disableSwitchOnce : false;
    }

    public static void setDisableSwitchSplashOnce(boolean once) {
        disableSwitchOnce = once;
        if (once) {
            // The window is 8000 ms. Calling with false clears the flag but leaves the old
            // deadline in place.
            disableOnceUntil = System.currentTimeMillis() + 8 * 1000;
        }
    }

    /**
     * True while the most recently started activity is an ExtendedStatusCodes instance;
     * onActivityStopped clears it when that same activity stops.
     */
    private static boolean sIsSub;
    /**
     * Counts started activities that are not ExtendedStatusCodes screens. It is incremented on
     * start, decremented on stop and clamped at zero.
     */
    private static int sStartedActivityNum;
    private static Activity sCurrentActivity;
    /**
     * Starts at 0, so the first interval check always passes.
     */
    public static long lastShowTime;
    private static boolean fromOutsideApp;

    public static void init(Application app) {
        registerCloseReceiver(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.info(TAG, "onActivityStarted " + activity.getLocalClassName(),
                        "sIsOutApp", fromOutsideApp, "sStartedActivityNum", sStartedActivityNum);
                // Read before sIsSub is overwritten, so the code can tell whether the previous
                // screen was an ExtendedStatusCodes one.
                boolean preInOutsideApp = sIsSub;
                sCurrentActivity = activity;
                sIsSub = activity instanceof ExtendedStatusCodes;
                // Returns before the increment, so these screens never change sStartedActivityNum
                // and stay balanced with the early return in onActivityStopped.
                if (sIsSub) {
                    LogUtils.info(TAG, "onActivityStarted", "当前是端外界面不展示");
                    return;
                }
                // Counted before any skip check, so every start is matched by a decrement on stop.
                sStartedActivityNum++;
                if (isDisableSwitchSplashOnce()) {
                    LogUtils.info(TAG, "onActivityStarted", "isDisableSwitchSplashOnce true 不显示");
                    // Consumes the one-shot flag, so only the first start inside the window is
                    // suppressed.
                    disableSwitchOnce = false;
                    return;
                }
                Intent intent = activity.getIntent();
                if (intent != null) {
                    boolean disable = intent.getBooleanExtra(DISABLE_SWITCH_SPLASH_ONCE_EXTRA, false);
                    LogUtils.info(TAG, "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE", disable);
                    if (disable) {
                        // getIntent returns the same Intent on later starts of this activity, so
                        // clearing the extra lets the next start be judged normally.
                        intent.putExtra(DISABLE_SWITCH_SPLASH_ONCE_EXTRA, false);
                        //保证该 action 只执行一次
                        LogUtils.info(TAG, "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE 不展示");
                        return;
                    }
                }
                // Read and reset together, so one broadcast leads to at most one evaluation. The
                // early returns above run before the reset, so the flag survives them.
                boolean isOutApp = fromOutsideApp;
                fromOutsideApp = false;
                if (!isOutApp) {
                    LogUtils.info(TAG, "onActivityStarted", "not sIsOutApp 不是从应用外回来");
                    return;
                }
                if (preInOutsideApp) {
                    LogUtils.info(TAG, "onActivityStarted", "从端外界面回来时不展示");
                    return;
                }
                if (AdIdHelper.isAdSdkPackage(activity.getLocalClassName())) {
                    LogUtils.info(TAG, "onActivityStarted", "广告界面不展示");
                    return;
                }
                if (activity instanceof SdkMarker) {
                    LogUtils.info(TAG, "实现了INoInternalSplashAd 不展示");
                    return;
                }
                // A count above 1 means another in-app activity was already started, as in a
                // switch between two app screens rather than a return from outside.
                if (sStartedActivityNum > 1) {
                    LogUtils.info(TAG, "在当前界面前已存在startedActivity 不展示");
                    return;
                }
                if (AdConfigManager.getWithdrawConfig() != null && AdConfigManager.getWithdrawConfig().internalSplashAdSwitch && MachineUtils.isNetworkAvailable(activity)) {
                    long curTime = System.currentTimeMillis();
                    // The interval is in seconds. For example, with an interval of 30 the limit is
                    // 30000 ms; with the last show at 100000 and now 125000, the gap of 25000 is
                    // too short, so the ad is skipped.
                    if (curTime - lastShowTime >= AdConfigManager.getWithdrawConfig().internalSplashAdInterval * 1000) {
                        lastShowTime = System.currentTimeMillis();
                        LogUtils.info(TAG, "通过所有条件", "show InternalSplashAd");
                        SplashAdActivity.start(activity);
                    } else {
                        LogUtils.info(TAG, "时间间隔不符合展示条件", System.currentTimeMillis() - lastShowTime);
                    }
                } else {
                    LogUtils.info(TAG, "配置开关或网络环境不符合条件");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.info(TAG, "onActivityStopped " + activity.getLocalClassName());
                boolean isOutsideApp = activity instanceof ExtendedStatusCodes;
                // sIsSub is cleared only if the stopped screen is the last one started; if another
                // start came later, it has already set sIsSub.
                if (isOutsideApp && activity == sCurrentActivity) {
                    sIsSub = false;
                }
                if (isOutsideApp) {
                    return;
                }
                sStartedActivityNum--;
                // Guards against stops that have no counted start, such as activities started
                // before init registered these callbacks.
                if (sStartedActivityNum < 0) {
                    sStartedActivityNum = 0;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private static void registerCloseReceiver(Context context) {
        // The system sends this action when, for example, Home or recents is pressed, so it serves
        // as the signal that the user left the app.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        CloseDialogReceiver receiver = new CloseDialogReceiver();
        context.registerReceiver(receiver, filter);
    }

    public static class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ac = intent.getAction();
            LogUtils.info(TAG, "onReceive: action: " + ac);
            if (ac.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                fromOutsideApp = true;
            }
        }
    }

    public interface SplashCallback {
        void onTrigger(String triggerActivity);
        void onClosed(Activity activity);
    }
}
