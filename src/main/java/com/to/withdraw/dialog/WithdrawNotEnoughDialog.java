/*
 * Shows a full-screen notice that the check-in count is not enough to withdraw. newInstance stores
 * the required day count and an income string as arguments, then shows the dialog. onViewCreated
 * reads them back along with the user's points, picks resource or config texts and formats the
 * body with those values. The earn-more button dismisses and sends the "action_wd_exit" local
 * broadcast, while ll_root only dismisses.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.AdConfigManager;
import app.ui.dialog.BaseDialogFragment;
import app.user.UserInfoManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class WithdrawNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * These argument keys are shared by newInstance and onViewCreated. If one side is renamed
     * alone, getInt falls back to 0 and getString falls back to null.
     */
    private static final String ARG_NEED_CHECK_IN_DAY = "args_need_check_in_day";
    private static final String ARG_INCOME            = "args_income";

    /**
     * Returns nothing. It builds the dialog, stores both values as arguments and shows it in one
     * call.
     */
    public static void newInstance(FragmentManager fragmentManager, int needCheckInDay, String income) {
        WithdrawNotEnoughDialog dialog = new WithdrawNotEnoughDialog();
        Bundle                  args   = new Bundle();
        args.putInt(ARG_NEED_CHECK_IN_DAY, needCheckInDay);
        args.putString(ARG_INCOME, income);
        dialog.setArguments(args);
        dialog.show(fragmentManager);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_withdraw_not_enough;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_earn_more) {
            // Like the level dialog, this dismisses and broadcasts through the view's context
            // without finishing any activity. Unlike that dialog, it reports no event.
            dismiss();
            LocalBroadcastManager.getInstance(v.getContext())
                                 .sendBroadcast(new Intent("action_wd_exit"));
        } else if (id == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the dialog dismisses at once, and no text or listener is set on the
        // layout.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        int    needCheckInDay = getArguments().getInt(ARG_NEED_CHECK_IN_DAY);
        String income         = getArguments().getString(ARG_INCOME);
        // The user's points act as the count already reached and are subtracted from
        // needCheckInDay when the body is formatted.
        int    points         = UserInfoManager.getInstance().getPoints();
        String notEnough      = getString(R.string.to_wd_sorry_check_in_not_enough);
        String tipsTitle      = getString(R.string.to_wd_check_in_tips);
        String tips           = getString(R.string.to_wd_check_in_full_tips);
        String button         = getString(R.string.to_wd_check_in_tomorrow);
        //是否存在提现配置
        if (AdConfigManager.getWithdrawConfig() != null) {
            //如果提示配置不为空
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().signInNotEnoughTitle)) {
                notEnough = AdConfigManager.getWithdrawConfig().signInNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().signInNotEnoughSubTitle)) {
                tipsTitle = AdConfigManager.getWithdrawConfig().signInNotEnoughSubTitle;
            }
            // The config body replaces the resource template before formatting, so it must carry
            // compatible format specifiers.
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().signInNotEnoughText)) {
                tips = AdConfigManager.getWithdrawConfig().signInNotEnoughText;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().signInNotEnoughBtn)) {
                button = AdConfigManager.getWithdrawConfig().signInNotEnoughBtn;
            }
        }
        // The chosen template is formatted with points, the remaining count and income, in that
        // order. For example, needCheckInDay 7 and points 3 give 3, 4 and the income string. If
        // points exceed needCheckInDay, the remainder is negative and passed as-is. A template
        // whose specifiers don't fit int, int, String throws here.
        tips = String.format(tips, points, needCheckInDay - points, income);
        ((TextView) view.findViewById(R.id.tv_not_enough)).setText(notEnough);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(tipsTitle);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(tips);
        TextView btn = view.findViewById(R.id.btn_earn_more);
        btn.setText(button);
        btn.setOnClickListener(this);
        view.setOnClickListener(this);
        // rl_content shares the listener but matches no onClick branch, so taps on the content
        // card are only tracked.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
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
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }
}
