/*
 * Butter Knife binding that assigns LargeFileDetailGroupFragment's RecyclerView from the inflated
 * layout and nulls it again on unbind.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class LargeFileDetailGroupFragment_ViewBinding implements Unbinder {
  private LargeFileDetailGroupFragment target;

  @UiThread
  public LargeFileDetailGroupFragment_ViewBinding(LargeFileDetailGroupFragment target, View source) {
    this.target = target;

    // Throws if rcv_detail is absent from the layout or is not a RecyclerView.
    target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LargeFileDetailGroupFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailRcv = null;
  }
}
