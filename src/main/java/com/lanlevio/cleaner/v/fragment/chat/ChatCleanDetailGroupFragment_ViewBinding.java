/*
 * Binds the required detail RecyclerView of ChatCleanDetailGroupFragment and throws if the layout
 * lacks it. unbind nulls that field once and throws IllegalStateException on a second call.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class ChatCleanDetailGroupFragment_ViewBinding implements Unbinder {
  private ChatCleanDetailGroupFragment target;

  @UiThread
  public ChatCleanDetailGroupFragment_ViewBinding(ChatCleanDetailGroupFragment target,
      View source) {
    this.target = target;

    target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatCleanDetailGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailRcv = null;
  }
}
