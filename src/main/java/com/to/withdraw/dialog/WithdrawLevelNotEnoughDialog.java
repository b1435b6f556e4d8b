/*
 * Shows a full-screen notice that the level is not enough to withdraw. onViewCreated fills four
 * texts from string resources, and any non-empty field of the withdraw config overrides its text.
 * It then wires the click listeners and reports an exposure event. In onClick, the earn-more
 * button reports a second event, dismisses and sends the "action_wd_exit" local broadcast, while
 * ll_root only dismisses.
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
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

public class WithdrawLevelNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {
    public static void showDialog(FragmentManager fragmentManager) {
        WithdrawLevelNotEnoughDialog dialog = new WithdrawLevelNotEnoughDialog();
        dialog.show(fragmentManager);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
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
            // The click event is reported with a null callback, so the outcome of the report is
            // never observed here.
            EventParams build = new EventParams.EventParamsBuilder().setEventId("1000000042")
                                                                    .build();
            SdkApi.reportDotAction(UserInfoManager.getInstance()
                                                  .getUserId(), build, null);

            dismiss();
            // The broadcast uses the clicked view's context, not the host activity, and no
            // activity is finished. This differs from the feedback-success dialog.
            LocalBroadcastManager.getInstance(v.getContext())
                                 .sendBroadcast(new Intent("action_wd_exit"));
        } else if (id == R.id.ll_root) {
            dismiss();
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
        // The resource strings are the defaults. Each is replaced only when its config field is
        // non-empty, so a config with only a title keeps the resource subtitle, body and button
        // text.
        String notEnough    = getString(R.string.to_wd_sorry_level_not_enough);
        String tipsTitle    = getString(R.string.to_wd_game_tips);
        String tips         = getString(R.string.to_wd_level_full_tips);
        String continueGame = getString(R.string.to_wd_continue_game);
        // getWithdrawConfig is called again for every field. A null config leaves all four
        // resource defaults in place.
        if (AdConfigManager.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().levelNotEnoughTitle)) {
                notEnough = AdConfigManager.getWithdrawConfig().levelNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().levelNotEnoughSubTitle)) {
                tipsTitle = AdConfigManager.getWithdrawConfig().levelNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().levelNotEnoughText)) {
                tips = AdConfigManager.getWithdrawConfig().levelNotEnoughText;
            }
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().levelNotEnoughBtn)) {
                continueGame = AdConfigManager.getWithdrawConfig().levelNotEnoughBtn;
            }
        }
        ((TextView) view.findViewById(R.id.tv_not_enough)).setText(notEnough);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(tipsTitle);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(tips);
        TextView btn = view.findViewById(R.id.btn_earn_more);
        // The button label is set here because btn_earn_more is found as a TextView. Any view with
        // that id must be a TextView or this cast fails.
        btn.setText(continueGame);
        btn.setOnClickListener(this);
        // The root view and rl_content share this listener. rl_content's id matches no branch in
        // onClick, so taps on the content card are only tracked and never dismiss.
        view.setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        // This exposure event is reported each time the fragment's view is created, which includes
        // recreation after a configuration change.
        EventParams build = new EventParams.EventParamsBuilder().setEventId("1000000041")
                                                                .build();
        SdkApi.reportDotAction(UserInfoManager.getInstance()
                                              .getUserId(), build, null);
    }
}
