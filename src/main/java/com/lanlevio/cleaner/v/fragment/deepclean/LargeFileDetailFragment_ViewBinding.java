/*
 * Connects LargeFileDetailFragment to its layout. The constructor assigns the eight bound fields
 * and attaches debounced click listeners to tv_delete and lay_check_all, both forwarding to the
 * fragment's onClick. The two clickable views are also kept here so unbind can remove their
 * listeners after clearing the fragment's fields.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.google.android.material.tabs.TabLayout;

public class LargeFileDetailFragment_ViewBinding implements Unbinder {

    private LargeFileDetailFragment target;

    private View checkAllView;

    private View deleteView;

    @UiThread
    public LargeFileDetailFragment_ViewBinding(LargeFileDetailFragment target, View source) {
        this.target = target;

        // Each required lookup fails at bind time if the id is missing or the view has another
        // type, rather than leaving a null field.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
        target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
        target.mHeadTab = Utils.findRequiredViewAsType(source, R.id.tab_head, "field 'mHeadTab'", TabLayout.class);
        target.mContentVp2 = Utils.findRequiredViewAsType(source, R.id.vp2_content, "field 'mContentVp2'", ViewPager2.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
        View view;
        // tv_delete is both a field and a click target, so it is found once, then cast for the
        // field and given the listener.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
        deleteView = view;
        // The listener captures the constructor's target parameter, not the field, so it keeps a
        // reference to the fragment until it is removed in unbind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);

        // lay_check_all only receives clicks and has no field in the fragment, so only this
        // binding keeps it.
        view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
        checkAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LargeFileDetailFragment target = this.target;
        // Nulling target first makes unbind single-use; a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderView = null;
        target.mContentLay = null;
        target.mEmptyLay = null;
        target.mHeadTab = null;
        target.mContentVp2 = null;
        target.mSelectedCountTv = null;
        target.mDeleteTv = null;
        target.mCheckIv = null;

        // Removing the listeners drops their captured fragment reference, which the fields cleared
        // above do not cover.
        deleteView.setOnClickListener(null);
        deleteView = null;
        checkAllView.setOnClickListener(null);
        checkAllView = null;
    }

}
