/*
 * Shows a full-screen confirmation after withdrawal feedback. showDialog creates it and shows it
 * through the base fragment, which reads the layout, animation, size and back-key overrides below.
 * Tapping the earn-more button dismisses the dialog. When the base class holds an activity, it
 * also finishes that activity and sends an "action_wd_exit" local broadcast to any registered
 * receivers.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.dialog.BaseDialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class WithdrawFeedbackSuccessDialog extends BaseDialogFragment implements View.OnClickListener {
    public static void showDialog(FragmentManager fragmentManager) {
        WithdrawFeedbackSuccessDialog dialog = new WithdrawFeedbackSuccessDialog();
        dialog.show(fragmentManager);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_withdraw_feedback_success;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_earn_more) {
            dismiss();
            // activity is a base-class field. When it is null, the dialog is still dismissed, but
            // no activity is finished and no broadcast is sent.
            if (activity != null) {
                activity.finish();
                // The broadcast is sent after finish() and uses the same activity as its context,
                // so it depends on the same null check.
                LocalBroadcastManager.getInstance(activity)
                                     .sendBroadcast(new Intent("action_wd_exit"));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view shares this listener, but its taps match no branch in onClick. They are
        // only tracked and never dismiss the dialog.
        view.setOnClickListener(this);
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
    }

    @Override
    protected boolean shouldHandleBackKey() {
        return true;
    }
}
