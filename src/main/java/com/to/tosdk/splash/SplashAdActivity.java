/*
 * Shows a splash ad screen on top of the activity that launched it. start opens this screen, keeps
 * a weak reference to the caller and passes the caller's simple class name to
 * SplashAdHelper.callback.onTrigger. When the screen finishes, the same callback's onClosed
 * receives that caller, so start must run before this activity finishes. The overrides supply a
 * primary and a backup ad slot id, each with its tag, plus logo visibility, for the base class to
 * use.
 */
package com.to.tosdk.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.to.base.common.LogUtils;
import com.to.tosdk.ad.SplashAdHelper;

import java.lang.ref.WeakReference;

import sdk.core.action.AdReporter;
import void_.short_.void_.splash.SplashActivityBase;

public class SplashAdActivity extends SplashActivityBase {

    private static final String TAG = "InternalSplashAdActivity";
    /**
     * Static, so every instance shares it and the latest start call wins; a weak reference lets
     * the caller be collected while the splash is up.
     */
    private static WeakReference<Activity> activityRef;

    public static void start(Activity activity) {
        LogUtils.debug(TAG, "startSelf");
        activity.startActivity(new Intent(activity, SplashAdActivity.class));
        // Assigned in the same call that starts the activity, before the new instance can reach
        // finish and read it.
        activityRef = new WeakReference<>(activity);
        if (SplashAdHelper.callback != null) {
            String triggerActivity = activity.getClass().getSimpleName();
            LogUtils.info(TAG, "onTrigger simpleName", triggerActivity);
            SplashAdHelper.callback.onTrigger(triggerActivity);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (SplashAdHelper.callback != null) {
            // Can be null if the caller has already been garbage collected, so onClosed may
            // receive null.
            Activity activity = activityRef.get();
            SplashAdHelper.callback.onClosed(activity);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported after the base class has set up the screen, once per creation.
        AdReporter.getInstance().reportPageView();
    }

    @Override
    protected String getBackupAdTag() {
        return "闪屏-切换闪屏(二屏)";
    }

    @Override
    protected String getAdSlotId() {
        return "6adc94a835bb";
    }

    @Override
    protected boolean isLogoVisible() {
        return true;
    }

    @Override
    protected String getAdTag() {
        return "闪屏-切换闪屏(一屏)";
    }

    @Override
    protected String getBackupAdSlotId() {
        return "2dfc2eda014f";
    }
}
