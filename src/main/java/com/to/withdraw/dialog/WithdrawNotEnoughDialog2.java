/*
 * Shows a full-screen dialog saying activity is not yet enough to withdraw. Each of its four texts
 * comes from the withdraw config's active* fields when non-empty, otherwise from string resources.
 * It takes no arguments and reports no SdkApi events. The button only dismisses the dialog and
 * sends the local "action_wd_exit" broadcast.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import app.config.AdConfigManager;
import app.ui.dialog.BaseDialogFragment;

/**
 * 提现提示弹窗
 */
public class WithdrawNotEnoughDialog2 extends BaseDialogFragment implements View.OnClickListener {

    /**
     * 展示弹窗
     */
    public static void showDialog(FragmentManager fm) {
        // No arguments are set, so nothing depends on state restored after recreation.
        WithdrawNotEnoughDialog2 dialog = new WithdrawNotEnoughDialog2();
        dialog.show(fm);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_withdraw_not_enough;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getWidth() {
        return RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        // Height is the full screen height from ScreenUtils rather than MATCH_PARENT.
        return ScreenUtils.screenHeight;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Button taps dismiss and notify local receivers of action_wd_exit; ll_root taps only
        // dismiss; any other id, such as rl_content, reaches only the tracking call.
        if(v.getId() == R.id.btn_earn_more) {
            dismiss();
            LocalBroadcastManager.getInstance(v.getContext())
                    .sendBroadcast(new Intent("action_wd_exit"));
        } else if (v.getId() == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String notEnough = getString(R.string.to_wd_sorry_active_not_enough);
        String tipsTitle = getString(R.string.to_wd_game_tips);
        String tips = getString(R.string.to_wd_active_full_tips);
        String earnMoreText = getString(R.string.to_wd_continue_game);
        // A null config keeps all four resource defaults; a blank field keeps only its own
        // default.
        if (AdConfigManager.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().activeNotEnoughTitle)) {
                notEnough = AdConfigManager.getWithdrawConfig().activeNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().activeNotEnoughSubTitle)) {
                tipsTitle = AdConfigManager.getWithdrawConfig().activeNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().activeNotEnoughText)) {
                tips = AdConfigManager.getWithdrawConfig().activeNotEnoughText;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().activeNotEnoughBtn)) {
                earnMoreText = AdConfigManager.getWithdrawConfig().activeNotEnoughBtn;
            }
        }

        TextView textView = view.findViewById(R.id.tv_not_enough);
        textView.setText(notEnough);

        TextView tvTipsTitle = view.findViewById(R.id.tv_tips_title);
        tvTipsTitle.setText(tipsTitle);

        TextView tvTips = view.findViewById(R.id.tv_tips);
        tvTips.setText(tips);

        TextView tvEarnMore = view.findViewById(R.id.btn_earn_more);
        tvEarnMore.setText(earnMoreText);
        // The button is wired here, after its text is set; the root and rl_content follow below.
        tvEarnMore.setOnClickListener(this);

        // 监听点击事件
        view.setOnClickListener(this);
        // Listening on rl_content makes taps inside the content panel stop there instead of
        // reaching the root listener.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
    }
}
