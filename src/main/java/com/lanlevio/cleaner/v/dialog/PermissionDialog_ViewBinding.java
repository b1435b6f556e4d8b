/*
 * Wires the action view in PermissionDialog's layout to onActionClick through a debouncing click
 * listener. The fragment has no view fields, so this listener is the only thing tracked. unbind
 * removes it and throws if the binding was already cleared.
 */
package com.lanlevio.cleaner.v.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class PermissionDialog_ViewBinding implements Unbinder {

  private PermissionDialog target;

  private View actionView;

  @UiThread
  public PermissionDialog_ViewBinding(PermissionDialog target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, naming the bound method in the message.
    View actionView =
        Utils.findRequiredView(source, R.id.tv_action, "method 'onActionClick'");
    this.actionView = actionView;
    actionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionDialog target = this.target;
    // A repeated unbind fails here because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    actionView.setOnClickListener(null);
    actionView = null;
  }
}
