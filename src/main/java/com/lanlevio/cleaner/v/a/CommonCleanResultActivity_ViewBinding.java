/*
 * Binds the header view of CommonCleanResultActivity by id, under the decor view unless another
 * root is given, and nulls it again in unbind.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class CommonCleanResultActivity_ViewBinding implements Unbinder {
  private CommonCleanResultActivity target;

  @UiThread
  public CommonCleanResultActivity_ViewBinding(CommonCleanResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonCleanResultActivity_ViewBinding(CommonCleanResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field if tool_bar is missing or is
    // not a CommonHeaderView.
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonCleanResultActivity target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonHeaderView = null;
  }
}
