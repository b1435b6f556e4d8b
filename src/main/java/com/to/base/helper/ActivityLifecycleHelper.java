/*
 * Shows the service suspension dialog over the foreground screen when the app config's notice
 * switch is on. The check runs once the config arrives and then on every Activity start. It reads
 * the shared config from SdkConfigLoader and the top started Activity from ActivityStack, so it
 * does nothing until a config exists.
 */
package com.to.base.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.to.tosdk.statement.ServiceSuspensionDialog;

import sdk.lifecycle.ActivityStack;

public class ActivityLifecycleHelper {

    public static void registerLifecycle(Application application) {
        // Only onActivityStarted does any work. Both opening a new Activity and returning to the
        // app from the background re-run the check.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                showDialogOnForeground();
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * This stays false while no config has been restored or fetched, because appConfig starts as
     * null.
     */
    public static boolean isConfigEnabled() {
        // 应用配置中的通知开关
        return SdkConfigLoader.appConfig != null && SdkConfigLoader.appConfig.isNoticeSw();
    }

    /**
     * Returns true once the dialog is posted to the UI thread, not when it appears. Returns false
     * if the switch is off, no Activity is started, or the top Activity is not a FragmentActivity.
     */
    public static boolean showDialogOnForeground() {
        if (isConfigEnabled()) {
            final Activity activity = ActivityStack.getInstance().getTopStartedActivity();
            if (activity instanceof FragmentActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ServiceSuspensionDialog.display(((FragmentActivity) activity).getSupportFragmentManager());
                    }
                });
                return true;
            }
        }
        return false;
    }
}
