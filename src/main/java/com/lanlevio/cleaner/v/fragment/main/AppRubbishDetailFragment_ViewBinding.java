/*
 * Binds the rubbish detail screen's list, header and clean button to AppRubbishDetailFragment's
 * fields and routes button clicks to onClean. unbind clears them and may be called only once.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class AppRubbishDetailFragment_ViewBinding implements Unbinder {
  private AppRubbishDetailFragment target;

  private View viewClean;

  @UiThread
  public AppRubbishDetailFragment_ViewBinding(final AppRubbishDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
    // One lookup provides both the mTvClean field and the view that receives the click listener.
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'mTvClean' and method 'onClean'");
    target.mTvClean = Utils.castView(view, R.id.tv_clean, "field 'mTvClean'", TextView.class);
    viewClean = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not open
    // CleanAllFragment twice in quick succession.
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
    AppRubbishDetailFragment target = this.target;
    // Throws on a second unbind, after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCommonHeaderView = null;
    target.mTvClean = null;

    // Detaching the listener drops its reference to the fragment.
    viewClean.setOnClickListener(null);
    viewClean = null;
  }
}
