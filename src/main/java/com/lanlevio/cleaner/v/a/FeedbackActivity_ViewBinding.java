/*
 * Looks up six required views of FeedbackActivity and stores them in its fields, then sends clicks
 * on btn_submit to its onClick through a debouncing listener. unbind reverses this by clearing
 * those fields and the submit listener, and it throws if it is called twice.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View btnSubmit;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity activity) {
    // The one-argument form searches the activity's whole decor view, so setContentView must
    // already have run.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mEtProblem = Utils.findRequiredViewAsType(source, R.id.et_problem, "field 'mEtProblem'", TextView.class);
    target.mEtContactDetails = Utils.findRequiredViewAsType(source, R.id.et_contact_details, "field 'mEtContactDetails'", TextView.class);
    target.mTvScreenshot = Utils.findRequiredViewAsType(source, R.id.tv_screenshot, "field 'mTvScreenshot'", TextView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    // Kept only so unbind can remove its click listener.
    btnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, and onClick uses it for click tracking.
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // target is set to null just after this check, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mEtProblem = null;
    target.mEtContactDetails = null;
    target.mTvScreenshot = null;
    target.mSpinner = null;
    target.mRecyclerView = null;

    btnSubmit.setOnClickListener(null);
    btnSubmit = null;
  }
}
