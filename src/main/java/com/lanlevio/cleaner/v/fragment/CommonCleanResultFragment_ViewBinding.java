/*
 * Binds the fragment's nine view fields to their ids in the inflated layout, and clears them again
 * on unbind. The constructor fails through Utils when a required view is missing or has the wrong
 * type, and unbind may be called only once.
 */
package com.lanlevio.cleaner.v.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.google.android.material.appbar.AppBarLayout;

public class CommonCleanResultFragment_ViewBinding implements Unbinder {
    private CommonCleanResultFragment target;

    @UiThread
    public CommonCleanResultFragment_ViewBinding(CommonCleanResultFragment target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ViewGroup.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
        target.mFlRefresh = Utils.findRequiredViewAsType(source, R.id.fl_refresh, "field 'mFlRefresh'", FrameLayout.class);
        target.mRefreshingView = Utils.findRequiredView(source, R.id.ll_refreshing, "field 'mRefreshingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonCleanResultFragment target = this.target;
        // A second unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvSubtitle = null;
        target.mAdLayout = null;
        target.mRecyclerView = null;
        target.mCoordinatorLayout = null;
        target.mAppBarLayout = null;
        target.mIvRefresh = null;
        target.mFlRefresh = null;
        target.mRefreshingView = null;
    }
}
