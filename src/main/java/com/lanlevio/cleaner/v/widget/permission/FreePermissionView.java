/*
 * Permission row that counts as fixed when FreeServiceManager reports FreeService running. A fix
 * attempt starts the service through FreeServiceManager, then 200 ms later on the main looper
 * calls FGA.start with the view's context cast to Activity, so the view must be inflated in an
 * Activity context. Clicks also send a stat event, and cancelRecheck drops a still-queued start
 * along with the base recheck.
 */
package com.lanlevio.cleaner.v.widget.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.free.FreeService;
import com.lanlevio.cleaner.function.free.FreeServiceManager;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.model.PermissionData;
import com.lanlevio.cleaner.v.a.FGA;
import com.lib.common.base.BaseApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FreePermissionView extends BasePermissionView {
    /**
     * Bound to the main looper, so the delayed FGA.start runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable openSettingsRunnable = new Runnable() {
        @Override
        public void run() {
            FGA.start((Activity) getContext());
        }
    };

    public FreePermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFixed() {
        return FreeServiceManager.isServiceAlive(FreeService.class, BaseApplication.getInstance());
    }

    @Override
    protected void startFix() {
        FreeServiceManager.start(BaseApplication.getInstance());
        // The start call is posted rather than made directly, so cancelRecheck can still remove it
        // during the delay.
        handler.postDelayed(openSettingsRunnable, 200);
    }

    @Override
    protected PermissionData getPermissionData() {
        return new PermissionData(R.drawable.ic_permission_rubbish, R.string.home_permission_free_title, R.string.home_permission_free_desc);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The base class runs the fix flow first; this override then adds a stat event for the
        // click.
        super.onClick(v);
        StatEventBuilder.create("click_permission_accessibility_assistance").send();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void cancelRecheck() {
        super.cancelRecheck();
        // Also drops the delayed FGA.start if the 200 ms have not yet passed.
        handler.removeCallbacks(openSettingsRunnable);
    }
}
