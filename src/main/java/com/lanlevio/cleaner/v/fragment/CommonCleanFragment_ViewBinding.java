/*
 * Binds the six views CommonCleanFragment uses from its inflated layout and clears them again on
 * unbind, which may run only once.
 */
package com.lanlevio.cleaner.v.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;

public class CommonCleanFragment_ViewBinding implements Unbinder {
  private CommonCleanFragment target;

  @UiThread
  public CommonCleanFragment_ViewBinding(CommonCleanFragment target, View source) {
    this.target = target;

    target.mCleanAnimation = Utils.findRequiredViewAsType(source, R.id.lottie_clean, "field 'mCleanAnimation'", LottieAnimationView.class);
    target.mFinishAnimation = Utils.findRequiredViewAsType(source, R.id.lottie_finish, "field 'mFinishAnimation'", LottieAnimationView.class);
    target.mTvRubbish = Utils.findRequiredViewAsType(source, R.id.tv_rubbish, "field 'mTvRubbish'", TextView.class);
    target.mTvAllClean = Utils.findRequiredViewAsType(source, R.id.tv_all_clean, "field 'mTvAllClean'", TextView.class);
    target.mTvAllCleanDesc = Utils.findRequiredViewAsType(source, R.id.tv_all_clean_desc, "field 'mTvAllCleanDesc'", TextView.class);
    target.mTvCleanDetail = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_detail, "field 'mTvCleanDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonCleanFragment target = this.target;
    // A second unbind throws; the first one drops the reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that may still run must null-check these fields, as the counter's
    // update listener does for mTvRubbish.
    target.mCleanAnimation = null;
    target.mFinishAnimation = null;
    target.mTvRubbish = null;
    target.mTvAllClean = null;
    target.mTvAllCleanDesc = null;
    target.mTvCleanDetail = null;
  }
}
