/*
 * Base row view for one permission. After inflation it fills an item layout from the subclass's
 * PermissionData, and shows the fixed state if isFixed already holds. A click shows a spinner and,
 * if the permission is not fixed, disables the row and calls startFix; pending then stays true
 * until refreshRunnable runs. scheduleRecheck posts that runnable two seconds later on the main
 * thread, where it checks isFixed again, updates the action text, and either re-enables the row or
 * reports onFixed. Subclasses supply isFixed, startFix and getPermissionData.
 */
package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.PermissionData;
import com.lib.common.utils.TaskUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BasePermissionView extends FrameLayout implements View.OnClickListener {
    PermissionData permissionData;
    ImageView iconView;
    TextView titleView;
    TextView descView;
    TextView actionView;
    ProgressBar progressBar;

    PermissionCallback callback;
    /**
     * Set by a click and cleared by refreshRunnable. scheduleRecheck acts only while it is true,
     * so a recheck only follows a fix attempt.
     */
    boolean pending = false;

    /**
     * Once fixed, the row is disabled so it takes no further clicks; otherwise it is re-enabled so
     * the user can retry.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFixed()) {
                actionView.setText("已修复");
                progressBar.setVisibility(GONE);
                actionView.setSelected(true);
                if (callback != null) {
                    callback.onFixed();
                }
                setEnabled(false);
            } else {
                actionView.setText("待修复");
                progressBar.setVisibility(INVISIBLE);
                setEnabled(true);
            }

            pending = false;
        }
    };

    public BasePermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clears the action text and shows progress first. The branches below then either start
        // the fix or switch straight to the fixed state. If the permission is already fixed but no
        // callback is set, the spinner stays visible and pending stays true until a recheck.
        pending = true;
        actionView.setText("");
        progressBar.setVisibility(VISIBLE);
        if (!isFixed()) {
            setEnabled(false);
            startFix();
        } else if (callback != null) {
            progressBar.setVisibility(GONE);
            actionView.setSelected(true);
            actionView.setText("已修复");
            callback.onFixed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // getPermissionData is called once per inflation and must return non-null data, since its
        // ids are read below.
        permissionData = getPermissionData();
        // inflate attaches item_permission as children of this view, so the findViewById calls
        // below find its parts.
        inflate(getContext(), R.layout.item_permission, this);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        actionView = findViewById(R.id.tv_action);
        progressBar = findViewById(R.id.progress_bar);

        iconView.setImageResource(permissionData.iconRes);
        titleView.setText(permissionData.titleRes);
        descView.setText(permissionData.descRes);
        setOnClickListener(this);

        // Only the fixed case is handled at inflation; an unfixed row keeps the layout's default
        // action text.
        if (isFixed()) {
            actionView.setSelected(true);
            actionView.setText("已修复");
            setEnabled(false);
        }
    }

    public void setPermissionCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public abstract boolean isFixed();

    protected abstract void startFix();

    protected abstract PermissionData getPermissionData();

    /**
     * Does nothing unless a click started a fix and the view is visible. Removing before posting
     * keeps at most one recheck queued, so repeated calls push it back to two seconds after the
     * last call.
     */
    public void scheduleRecheck() {
        if (pending && getVisibility() == VISIBLE) {
            TaskUtils.removeFromMain(refreshRunnable);
            TaskUtils.postToMainDelayed(refreshRunnable, 2000);
        }
    }

    /**
     * Removes any queued recheck so it will not touch the views later; pending keeps its current
     * value.
     */
    public void cancelRecheck() {
        TaskUtils.removeFromMain(refreshRunnable);
    }

    public interface PermissionCallback {
        void onFixed();
    }
}
