/*
 * Binds NotificationCleanFragment's five views and sends clicks on the action view to onAction,
 * throwing if any required view is missing or of the wrong type. unbind nulls the fields, removes
 * the click listener and drops the fragment reference, so a second call throws
 * IllegalStateException.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.to.base.ui.widget.SafeLottieAnimationView;

public class NotificationCleanFragment_ViewBinding implements Unbinder {
  private NotificationCleanFragment target;

  private View actionView;

  @UiThread
  public NotificationCleanFragment_ViewBinding(final NotificationCleanFragment target,
      View source) {
    this.target = target;

    target.mClPermission = Utils.findRequiredViewAsType(source, R.id.cl_permission, "field 'mClPermission'", ConstraintLayout.class);
    View view;
    // A single lookup of tv_action serves both the mTvAction field and the click handler.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'mTvAction' and method 'onAction'");
    target.mTvAction = Utils.castView(view, R.id.tv_action, "field 'mTvAction'", TextView.class);
    // Kept so that unbind can detach the click listener from this view.
    actionView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a fast double tap does not run onAction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction();
      }
    });
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", SafeLottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCleanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClPermission = null;
    target.mTvAction = null;
    target.mTvState = null;
    target.mTvTitle = null;
    target.mLottieAnimationView = null;

    actionView.setOnClickListener(null);
    actionView = null;
  }
}
