/*
 * Uses ButterKnife's Utils to find the header, protect-days text and loading overlay in
 * MainFragment's layout and store them in its fields. unbind clears them. The constructor throws
 * if any of these ids is missing or has a different view type.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.MainHeaderView;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    @UiThread
    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", MainHeaderView.class);
        target.mTvProtect = Utils.findRequiredViewAsType(source, R.id.tv_protect, "field 'mTvProtect'", TextView.class);
        target.mFlLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'mFlLoading'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment target = this.target;
        // unbind runs only once; a repeat call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, MainFragment's event handlers that touch these fields would hit null views,
        // since this class does not unregister them.
        target.mHeaderView = null;
        target.mTvProtect = null;
        target.mFlLoading = null;
    }
}
