/*
 * Connects FuncGuideDialog to its layout. The constructor fills the banner, title, description and
 * action fields by id. It routes clicks on the action view, the root view and the close view to
 * onAction, onMisClick and onClose. unbind clears those fields and listeners, and it throws if
 * called a second time.
 */
package com.lanlevio.cleaner.v.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class FuncGuideDialog_ViewBinding implements Unbinder {

  private FuncGuideDialog target;

  private View actionView;

  private View rootView;

  private View closeView;

  @UiThread
  public FuncGuideDialog_ViewBinding(FuncGuideDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type, naming the field in
    // the message.
    target.mIvBanner = Utils.findRequiredViewAsType(
        source, R.id.iv_banner, "field 'mIvBanner'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(
        source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(
        source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    View actionView =
        Utils.findRequiredView(source, R.id.tv_action, "field 'mTvAction' and method 'onAction'");
    target.mTvAction = Utils.castView(actionView, R.id.tv_action, "field 'mTvAction'", TextView.class);
    this.actionView = actionView;
    // The debouncing listener lets a quick double tap fire onAction only once.
    actionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction();
      }
    });
    // The root view is bound only for its click and gets no field, so taps anywhere on the
    // container that reach it go to onMisClick.
    View rootView = Utils.findRequiredView(source, R.id.root, "method 'onMisClick'");
    this.rootView = rootView;
    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMisClick();
      }
    });
    View closeView = Utils.findRequiredView(source, R.id.v_close, "method 'onClose'");
    this.closeView = closeView;
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FuncGuideDialog target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBanner = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvAction = null;

    // Removing all three listeners stops the views from calling into a fragment that has been
    // unbound.
    actionView.setOnClickListener(null);
    actionView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
