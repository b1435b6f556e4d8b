/*
 * Fills ShortVideoListFragment's bound fields from a root view and routes clean-button clicks to
 * onClean; unbind undoes both.
 */
package com.lanlevio.cleaner.v.fragment.shortvideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class ShortVideoListFragment_ViewBinding implements Unbinder {
  private ShortVideoListFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View cleanView;

  @UiThread
  public ShortVideoListFragment_ViewBinding(final ShortVideoListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so the layout
    // must contain all three views.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
    target.mCBAllCheck = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCBAllCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'mTvClean' and method 'onClean'");
    target.mTvClean = Utils.castView(view, R.id.tv_clean, "field 'mTvClean'", TextView.class);
    cleanView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap does not run onClean twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClean();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoListFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCBAllCheck = null;
    target.mTvClean = null;

    // Removing the listener drops the view's reference to the fragment.
    cleanView.setOnClickListener(null);
    cleanView = null;
  }
}
