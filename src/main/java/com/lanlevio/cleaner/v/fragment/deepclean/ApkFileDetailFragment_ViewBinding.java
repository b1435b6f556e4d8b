/*
 * Looks up ApkFileDetailFragment's views by id in source and assigns them to its fields. Clicks on
 * the delete text and the check-all layout are forwarded to the fragment's onClick. unbind
 * reverses every step and may run only once, because a second call finds target cleared and throws
 * IllegalStateException.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class ApkFileDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind, so it also serves as the flag that
     * catches a repeated unbind.
     */
    private ApkFileDetailFragment target;

    /**
     * These two views are kept only so that unbind can remove the listeners set on them.
     */
    private View deleteView;
    private View checkAllView;

    @UiThread
    public ApkFileDetailFragment_ViewBinding(final ApkFileDetailFragment target, View source) {
        this.target = target;

        View view;
        // If an id is missing or the view has another type, each lookup fails with Butter Knife's
        // error, which quotes the description string. The layout therefore must contain every one
        // of these ids.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
        target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
        target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
        // tv_delete is looked up once, serving both the field and the click handler, and is then
        // cast to TextView.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
        deleteView = view;
        // Butter Knife's debouncing listener filters rapid repeat clicks before it forwards them
        // to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
        // lay_check_all is bound for its click only and gets no field. The icon is bound
        // separately as mCheckIv.
        view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
        checkAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ApkFileDetailFragment target = this.target;
        // All fields are nulled and all listeners removed on the first call only.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderView = null;
        target.mContentLay = null;
        target.mDetailRcv = null;
        target.mEmptyLay = null;
        target.mSelectedCountTv = null;
        target.mDeleteTv = null;
        target.mCheckIv = null;

        // Removing the listeners drops the views' references to the anonymous classes that hold
        // the fragment.
        deleteView.setOnClickListener(null);
        deleteView = null;
        checkAllView.setOnClickListener(null);
        checkAllView = null;
    }
}
