/*
 * Connects AlertDialogFragment to its inflated layout. The constructor looks up the four TextViews
 * by id, stores them in the fragment's fields and routes clicks on the no and yes views to
 * onNegativeClick and onPositiveClick. unbind reverses all of this and may run only once.
 */
package com.lanlevio.cleaner.v.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class AlertDialogFragment_ViewBinding implements Unbinder {

  private AlertDialogFragment target;

  private View negativeView;

  private View positiveView;

  @UiThread
  public AlertDialogFragment_ViewBinding(AlertDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and the
    // quoted field description goes into the message.
    target.mTitleTv = Utils.findRequiredViewAsType(
        source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(
        source, R.id.tv_tips, "field 'mTipsTv'", TextView.class);
    View negativeView =
        Utils.findRequiredView(source, R.id.tv_no, "field 'mNegativeTv' and method 'onNegativeClick'");
    target.mNegativeTv = Utils.castView(negativeView, R.id.tv_no, "field 'mNegativeTv'", TextView.class);
    this.negativeView = negativeView;
    // The debouncing listener drops a repeat click that arrives before it re-enables, so a quick
    // double tap calls the handler once.
    negativeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClick();
      }
    });
    View positiveView =
        Utils.findRequiredView(source, R.id.tv_yes, "field 'mPositiveTv' and method 'onPositiveClick'");
    target.mPositiveTv = Utils.castView(positiveView, R.id.tv_yes, "field 'mPositiveTv'", TextView.class);
    this.positiveView = positiveView;
    positiveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertDialogFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTipsTv = null;
    target.mNegativeTv = null;
    target.mPositiveTv = null;

    // Removing the listeners stops the views from calling into a fragment whose bindings are
    // cleared.
    negativeView.setOnClickListener(null);
    negativeView = null;
    positiveView.setOnClickListener(null);
    positiveView = null;
  }
}
