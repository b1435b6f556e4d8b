/*
 * Binds three views of ChatCleanActivity's layout into its fields and releases them again. A
 * constructor looks up each view by id under a root view, which is the activity's decor view by
 * default, and assigns it. unbind then nulls every field and may run only once.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class ChatCleanActivity_ViewBinding implements Unbinder {
  private ChatCleanActivity target;

  @UiThread
  public ChatCleanActivity_ViewBinding(ChatCleanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatCleanActivity_ViewBinding(ChatCleanActivity target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mScanResultTv = Utils.findRequiredViewAsType(source, R.id.tv_scan_result, "field 'mScanResultTv'", TextView.class);
    target.mCleanerRcv = Utils.findRequiredViewAsType(source, R.id.rcv_cleaner, "field 'mCleanerRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatCleanActivity target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mScanResultTv = null;
    target.mCleanerRcv = null;
  }
}
