/*
 * Binds the views of ChatCleanDetailItemFragment to its fields and routes taps on the delete
 * button and the check-all row to its onClick. The constructor looks each view up in the inflated
 * layout; unbind reverses this by nulling the fields and removing both click listeners. Each
 * instance binds once, so a second unbind throws.
 */
package com.lanlevio.cleaner.v.fragment.chat;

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
import com.google.android.material.tabs.TabLayout;

public class ChatCleanDetailItemFragment_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private ChatCleanDetailItemFragment target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View viewDelete;
    private View viewCheckAll;

    @UiThread
    public ChatCleanDetailItemFragment_ViewBinding(final ChatCleanDetailItemFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted field name in its message when the id is
        // missing or the view has another type.
        target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
        target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);

        target.mCleanTips = Utils.findRequiredViewAsType(source, R.id.tv_clean_tips, "field 'mCleanTips'", TextView.class);
        target.mHeadTab = Utils.findRequiredViewAsType(source, R.id.tab_head, "field 'mHeadTab'", TabLayout.class);
        target.mContentVp2 = Utils.findRequiredViewAsType(source, R.id.vp2_content, "field 'mContentVp2'", ViewPager2.class);

        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);

        // tv_delete is both a field and a click target, so it is looked up once, then cast, and
        // the listener goes on that same view.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
        viewDelete = view;
        // DebouncingOnClickListener drops a tap that follows another too closely, then forwards to
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
        target.mCheckTv = Utils.findRequiredViewAsType(source, R.id.tv_check_all, "field 'mCheckTv'", TextView.class);

        // The check-all row has no field; only its listener is bound, and the view is kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
        viewCheckAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatCleanDetailItemFragment target = this.target;
        // Clearing target first makes any later unbind fail this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentLay = null;
        target.mEmptyLay = null;

        target.mCleanTips = null;
        target.mHeadTab = null;
        target.mContentVp2 = null;

        target.mSelectedCountTv = null;
        target.mDeleteTv = null;
        target.mCheckIv = null;
        target.mCheckTv = null;

        // Removing the listeners drops their references to the fragment.
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewCheckAll.setOnClickListener(null);
        viewCheckAll = null;
    }
}
