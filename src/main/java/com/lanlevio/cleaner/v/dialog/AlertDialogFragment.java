/*
 * Shows a bottom-anchored, full-width confirm dialog. Its title, message, button labels and
 * cancelable flag come from a Builder. The static show helpers build a Builder, serialize it to
 * JSON into the fragment arguments, attach the Callback as a plain field and show the fragment.
 * initView later parses the JSON back and overrides only the texts that are non-empty. Button
 * clicks go to the Callback and then dismiss the dialog, and onDismiss drops the Callback
 * reference.
 */
package com.lanlevio.cleaner.v.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseDialogFragment;
import com.lib.common.utils.JsonUtils;

public class AlertDialogFragment extends BaseDialogFragment {

  private static final String BUILDER_KEY = "key_builder";

  /**
   * A plain value holder that is turned into JSON, so its fields are all that survives in the
   * arguments. Every setter returns this for chaining. Texts left unset stay null, and the
   * layout's own text stays in place for them.
   */
  public static class Builder {

    private String positiveText;

    private String negativeText;

    private String message;

    private String title;

    /**
     * Defaults to true. It drives both setCancelable in initView and the touch-outside rule.
     */
    private boolean cancelable = true;

    public Builder setNegativeText(String negativeText) {
      this.negativeText = negativeText;
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setPositiveText(String positiveText) {
      this.positiveText = positiveText;
      return this;
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public void show(FragmentManager manager, Callback callback) {
      AlertDialogFragment.showBuilder(manager, this, callback);
    }
  }

  /**
   * Both methods are empty, so a caller overrides only the one it needs.
   */
  public static class Callback {
    public void onConfirm() {
    }

    public void onCancel() {
    }
  }

  // The same callback under the name the delete-confirm screens use.
  public static class Callback2 extends Callback {
  }

  /**
   * Example: show(m, "Delete?", cb) goes through showCancelable with cancelable true. That yields
   * a Builder with only the message set, so the title and both button labels keep their layout
   * text.
   */
  public static void show(FragmentManager manager, String message, Callback callback) {
    showCancelable(manager, message, true, callback);
  }

  /**
   * Kept only in memory, not in the arguments. It is null when no callback was given or after
   * onDismiss, and the click handlers check for that.
   */
  private Callback listener;

  @BindView(R.id.tv_title)
  TextView mTitleTv;

  @BindView(R.id.tv_tips)
  TextView mTipsTv;

  @BindView(R.id.tv_no)
  TextView mNegativeTv;

  @BindView(R.id.tv_yes)
  TextView mPositiveTv;

  private Builder builder;

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Releasing the callback after dismissal stops the fragment from holding on to the caller's
    // objects.
    super.onDismiss(dialog);
    if (listener != null) {
      listener = null;
    }
  }

  @OnClick({R.id.tv_no})
  public void onNegativeClick() {
    // The callback runs before the dismiss call, while the dialog is still showing.
    if (listener != null) {
      listener.onCancel();
    }
    dismissAllowingStateLoss();
  }

  @OnClick({R.id.tv_yes})
  public void onPositiveClick() {
    if (listener != null) {
      listener.onConfirm();
    }
    dismissAllowingStateLoss();
  }

  @Override
  protected boolean isCancelableOnTouchOutside() {
    // Returns false while builder is null, that is, before initView has parsed the arguments or
    // when parsing gave null.
    return builder != null && builder.cancelable;
  }

  public static void showCancelable(FragmentManager manager, String message,
      boolean cancelable, Callback listener) {
    Builder builder = new Builder().setMessage(message).setCancelable(cancelable);
    showBuilder(manager, builder, listener);
  }

  /**
   * Arguments are set before show so initView can read them back. The callback is attached
   * directly to this instance.
   */
  public static void showBuilder(FragmentManager manager, Builder builder, Callback callback) {
    AlertDialogFragment fragment = new AlertDialogFragment();
    fragment.putBuilder(builder);
    fragment.setCallback(callback);
    fragment.show(manager);
  }

  public void putBuilder(Builder builder) {
    Bundle bundle = new Bundle();
    // Converting to JSON lets the Builder travel in the Bundle as a single String.
    String json = JsonUtils.toJson2(builder);
    bundle.putString(BUILDER_KEY, json);
    setArguments(bundle);
  }

  public void setCallback(Callback callback) {
    this.listener = callback;
  }

  @Override
  protected void initView(View root) {
    // Reads back the JSON that putBuilder wrote under BUILDER_KEY.
    String json = getArguments().getString(BUILDER_KEY);
    Builder builder = JsonUtils.fromJson2(json, Builder.class);
    this.builder = builder;
    // If parsing yields null, the layout keeps all its default texts and setCancelable is not
    // called.
    if (this.builder == null) {
      return;
    }
    if (!TextUtils.isEmpty(this.builder.title)) {
      mTitleTv.setText(this.builder.title);
    }

    if (!TextUtils.isEmpty(this.builder.message)) {
      this.mTipsTv.setText(this.builder.message);
    }

    if (!TextUtils.isEmpty(this.builder.negativeText)) {
      this.mNegativeTv.setText(this.builder.negativeText);
    }

    if (!TextUtils.isEmpty(this.builder.positiveText)) {
      this.mPositiveTv.setText(this.builder.positiveText);
    }

    // Back-key cancelling follows the Builder's flag, matching isCancelableOnTouchOutside.
    setCancelable(this.builder.cancelable);
  }

  @Override
  protected int getAnimStyle() {
    return R.style.CustomBottomDialogAnim;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_alert;
  }

  @Override
  public int getGravity() {
    return Gravity.BOTTOM;
  }

  @Override
  public int getWindowWidth() {
    return WindowManager.LayoutParams.MATCH_PARENT;
  }
}
