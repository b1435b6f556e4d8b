/*
 * Generic alert with a title, a tip and yes/no buttons. Its text and behaviour come from a
 * Serializable Builder stored in the fragment arguments. The listener is kept only in a field, is
 * taken from the host activity when none was set, and is cleared on dismiss. The static helpers
 * chain show to showWithTips to showWithBuilder; the last one sets the arguments and the listener
 * before calling show. onViewCreated applies the builder: default title, positive-only layout, and
 * cancel rules that block the back key when cancelableOutside is false.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.base.common.DeviceUtils;
import com.to.tosdk.R;

import app.ui.dialog.BaseDialogFragment;

import java.io.Serializable;

/**
 * 通用提示弹窗
 */
public class ToAlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String ARG_BUILDER = "key_builder";

    TextView titleView;
    TextView tipsView;
    TextView noButton;
    TextView yesButton;
    /**
     * Not saved in the arguments, so a recreated fragment loses it unless the host activity
     * implements OnAlertListener.
     */
    private OnAlertListener listener;
    /**
     * Filled in onViewCreated; until then isCancelableOnTouchOutside sees null.
     */
    private Builder builder;

    public static void show(FragmentManager manager, String tips, OnAlertListener listener) {
        // This shortcut always lets the dialog be cancelled from outside.
        ToAlertDialogFragment.showWithTips(manager, tips, true, listener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_alert;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // False until onViewCreated has read the builder, and false whenever the builder says so.
        return builder != null && builder.cancelableOutside;
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped, so one burst of clicks fires the listener at most once.
        if (DeviceUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_no) {
            if (listener != null) {
                listener.onCancel();
            }
            // Allowing state loss lets the dialog close even if the host state has already been
            // saved.
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_yes) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the field stops the callback from firing again and releases whatever object the
        // listener refers to.
        if (this.listener != null) {
            this.listener = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The arguments must hold a Builder. If they don't, the dialog closes before any view is
        // touched.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        builder = ((Builder) getArguments().getSerializable(ARG_BUILDER));
        if (builder == null) {
            dismiss();
            return;
        }

        // Falls back to the inherited activity only when no listener was set explicitly.
        if (listener == null && activity instanceof OnAlertListener) {
            listener = (OnAlertListener) activity;
        }
        titleView = view.findViewById(R.id.tv_title);
        tipsView = view.findViewById(R.id.tv_tips);
        noButton = view.findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = view.findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setText(builder.title);
        } else {
            // An empty or null builder title shows this default. An empty tip leaves the layout's
            // own text in place.
            titleView.setText("温馨提示");
        }
        if (!TextUtils.isEmpty(builder.tips)) {
            tipsView.setText(builder.tips);
        }
        // Positive-only mode hides the no button and sets the yes button's left margin to 0 so it
        // is not offset. In this mode negativeText is ignored.
        if(builder.showPositiveOnly){
            noButton.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) yesButton.getLayoutParams();
            layoutParams.leftMargin = 0;
            yesButton.setLayoutParams(layoutParams);
        }else if (!TextUtils.isEmpty(builder.negativeText)) {
            noButton.setText(builder.negativeText);
        }
        if (!TextUtils.isEmpty(builder.positiveText)) {
            yesButton.setText(builder.positiveText);
        }
        // One flag controls both back-key cancel and outside-tap cancel.
        setCancelable(builder.cancelableOutside);
        if (!builder.cancelableOutside) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes only the back key's ACTION_DOWN. Other keys and
                    // events pass through.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
    }

    /**
     * @param cancelableOutside 点击是否取消弹窗
     * @param tips              弹窗的提示
     * @param listener          监听
     */
    public static void showWithTips(FragmentManager manager, String tips, boolean cancelableOutside, OnAlertListener listener) {
        // Only the tip and the cancel flag are set. Title and button texts stay null, so the
        // defaults apply.
        Builder builder = new Builder()
                .setTips(tips)
                .setCancelableOutside(cancelableOutside);
        ToAlertDialogFragment.showWithBuilder(manager, builder, listener);
    }

    /**
     * @param builder  配置
     * @param listener 监听
     */
    public static void showWithBuilder(FragmentManager manager, Builder builder, OnAlertListener listener) {
        // The builder goes into arguments and the listener into a field, both before show, so
        // onViewCreated can read them.
        ToAlertDialogFragment toAlertDialogFragment = new ToAlertDialogFragment();
        toAlertDialogFragment.setBuilderArgs(builder);
        toAlertDialogFragment.setListener(listener);
        toAlertDialogFragment.show(manager);
    }

    /**
     * Replaces any existing arguments with a new bundle that holds only this builder.
     */
    public void setBuilderArgs(Builder builderArgs) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_BUILDER, builderArgs);
        setArguments(bundle);
    }

    public void setListener(OnAlertListener listener) {
        this.listener = listener;
    }

    public interface OnAlertListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Dialog 配置
     */
    public static class Builder implements Serializable {
        /**
         * Also passed to setCancelable, so false blocks the back key as well as outside taps.
         */
        private boolean cancelableOutside;

        private String title;
        private String tips;

        private String positiveText;
        private String negativeText;
        /**
         * When true, negativeText is not used.
         */
        private boolean showPositiveOnly;

        public Builder setCancelableOutside(boolean cancelableOutside) {
            this.cancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder showPositiveOnly(boolean showPositiveOnly) {
            this.showPositiveOnly = showPositiveOnly;
            return this;
        }
        /**
         * Same as showWithBuilder, with this builder as the configuration.
         */
        public void showThisDialog(FragmentManager manager, OnAlertListener listener){
            ToAlertDialogFragment.showWithBuilder(manager, this, listener);
        }
    }
}
