/*
 * Wires a DeepCleanAdapter.NormalViewHolder to its row view. The constructor looks up the icon,
 * title, subtitle and size views by id, and routes clicks on the root view to the holder's
 * onClick. unbind reverses all of this and may run once; a second call throws.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class DeepCleanAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private DeepCleanAdapter.NormalViewHolder target;

  private View rootView;

  @UiThread
  public DeepCleanAdapter$NormalViewHolder_ViewBinding(DeepCleanAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in the message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    rootView = view;
    // The debouncing listener drops rapid repeat clicks before it forwards to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    DeepCleanAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvSize = null;

    // Clearing the listener releases the anonymous class's captured reference to the holder.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
