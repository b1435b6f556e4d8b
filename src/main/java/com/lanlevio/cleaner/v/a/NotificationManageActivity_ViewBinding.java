/*
 * Connects NotificationManageActivity's header and its three frame containers to the layout by ID,
 * and unbind sets them back to null.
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

public class NotificationManageActivity_ViewBinding implements Unbinder {
  private NotificationManageActivity target;

  @UiThread
  public NotificationManageActivity_ViewBinding(NotificationManageActivity target) {
    // The one-argument form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationManageActivity_ViewBinding(NotificationManageActivity target, View source) {
    this.target = target;

    // Each lookup throws if its ID is missing or the view type differs, so a bad layout fails at
    // bind time.
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mFlShow = Utils.findRequiredViewAsType(source, R.id.fl_show, "field 'mFlShow'", FrameLayout.class);
    target.mFlClean = Utils.findRequiredViewAsType(source, R.id.fl_clean, "field 'mFlClean'", FrameLayout.class);
    target.mFlResult = Utils.findRequiredViewAsType(source, R.id.fl_result, "field 'mFlResult'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationManageActivity target = this.target;
    // Unbinding twice throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonHeaderView = null;
    target.mFlShow = null;
    target.mFlClean = null;
    target.mFlResult = null;
  }
}
