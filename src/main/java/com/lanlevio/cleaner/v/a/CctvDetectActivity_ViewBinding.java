/*
 * Binds CctvDetectActivity's header and its detect and result containers from a root view into its
 * fields; unbind clears those fields once and throws if called again.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class CctvDetectActivity_ViewBinding implements Unbinder {
    private CctvDetectActivity target;

    @UiThread
    public CctvDetectActivity_ViewBinding(CctvDetectActivity target) {
        // Searches from the window's decor view, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CctvDetectActivity_ViewBinding(CctvDetectActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the requested class,
        // naming the field in the message.
        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mFlDetect = Utils.findRequiredViewAsType(source, R.id.fragment_detect, "field 'mFlDetect'", FrameLayout.class);
        target.mFlResult = Utils.findRequiredViewAsType(source, R.id.fragment_result, "field 'mFlResult'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CctvDetectActivity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonHeaderView = null;
        target.mFlDetect = null;
        target.mFlResult = null;
    }
}
