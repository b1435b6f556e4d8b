/*
 * Shows a full-screen dialog saying a withdrawal can't go ahead because the balance is short. Its
 * title, subtitle, body and button texts come from the withdraw config when non-empty and from
 * string resources otherwise. showAtIndex stores an index in the arguments. onViewCreated reads it
 * back into the index field and reports a display event, and onClick later uses the same field to
 * pick the click event ID. The button dismisses the dialog, sends the local "action_wd_exit"
 * broadcast and reports the click; both reports go through SdkApi with the current user ID.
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
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

import app.config.AdConfigManager;
import app.ui.dialog.BaseDialogFragment;
import app.user.UserInfoManager;

/**
 * 提现提示弹窗，展示时传入的index决定上报的事件
 */
public class WithdrawIndexedDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle key written by showAtIndex and read back in onViewCreated.
     */
    private final static String ARGS_KEY_INDEX = "args_key_index";

    /**
     * Zero selects the first of each pair of event IDs and any other value selects the second; it
     * is assigned in onViewCreated, before any click can be handled.
     */
    private int index;

    /**
     * 展示弹窗
     */
    public static void showAtIndex(FragmentManager fm, int index) {
        // The index travels in the fragment arguments, which the fragment system keeps when it
        // recreates the fragment.
        WithdrawIndexedDialog dialog = new WithdrawIndexedDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGS_KEY_INDEX, index);
        dialog.setArguments(bundle);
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
        // Button taps close the dialog, notify local receivers of action_wd_exit and report the
        // click; ll_root taps only close. Any other id, such as rl_content, reaches only the
        // tracking call at the end, so taps inside the content panel don't dismiss.
        if(v.getId() == R.id.btn_earn_more) {
            dismiss();
            LocalBroadcastManager.getInstance(v.getContext())
                    .sendBroadcast(new Intent("action_wd_exit"));
            // Same rule as the display event: index 0 gives the first ID, anything else the
            // second.
            String eventId = index == 0 ? "1000000012" : "1000000013";
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId(eventId)
                    .build();
            SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
        } else if (v.getId() == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 监听点击事件
        view.setOnClickListener(this);

        String notEnough = getString(R.string.to_wd_sorry_not_enough);
        String tipsTitle = getString(R.string.to_wd_game_tips);
        String tips = getString(R.string.to_wd_full_tips);
        String earnMoreText = getString(R.string.to_wd_earn_more_first);
        // Each config field replaces its resource default only when non-empty, so a config with
        // some blank fields mixes config and resource texts; a null config keeps all four
        // defaults.
        if (AdConfigManager.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().balanceNotEnoughTitle)) {
                notEnough = AdConfigManager.getWithdrawConfig().balanceNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().balanceNotEnoughSubTitle)) {
                tipsTitle = AdConfigManager.getWithdrawConfig().balanceNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().balanceNotEnoughText)) {
                tips = AdConfigManager.getWithdrawConfig().balanceNotEnoughText;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().balanceNotEnoughBtn)) {
                earnMoreText = AdConfigManager.getWithdrawConfig().balanceNotEnoughBtn;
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

        // Giving rl_content a listener makes it consume its own taps, so they don't reach the root
        // view's listener.
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);

        // Missing arguments fall back to index 0. The display event is reported each time the view
        // is created, so a recreated dialog reports again.
        index = getArguments() != null ? getArguments().getInt(ARGS_KEY_INDEX) : 0;
        String eventId = index == 0 ? "1000000006" : "1000000007";
        EventParams eventParams = new EventParams.EventParamsBuilder()
                .setEventId(eventId)
                .build();
        SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
    }
}
