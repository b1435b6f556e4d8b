/*
 * Looks up three required views under a source view, stores them in fields of the given FGA, and
 * sends debounced clicks on the root view to its onPageClick; unbind later clears those fields and
 * the listener. The one-argument constructor searches the window's decor view, so the layout must
 * already be set when it runs on the UI thread.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class FGA_ViewBinding implements Unbinder {
  private FGA target;

  private View rootView;

  @UiThread
  public FGA_ViewBinding(final FGA activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public FGA_ViewBinding(final FGA target, View source) {
    this.target = target;

    View view;
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mIvFinger = Utils.findRequiredViewAsType(source, R.id.iv_finger, "field 'mIvFinger'", ImageView.class);
    target.mIvBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn, "field 'mIvBtn'", ImageView.class);
    // The root view is kept only so unbind can detach its click listener.
    view = Utils.findRequiredView(source, R.id.root, "method 'onPageClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FGA target = this.target;
    // target is set to null right after this check, so a second unbind call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;
    target.mIvFinger = null;
    target.mIvBtn = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
