/*
 * Binds the fragment_video container of KsWrapFragment to mFlVideo, throwing if it is missing, and
 * clears it on unbind, which may run once.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class KsWrapFragment_ViewBinding implements Unbinder {
  private KsWrapFragment target;

  @UiThread
  public KsWrapFragment_ViewBinding(KsWrapFragment target, View source) {
    this.target = target;

    target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fragment_video, "field 'mFlVideo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KsWrapFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlVideo = null;
  }
}
