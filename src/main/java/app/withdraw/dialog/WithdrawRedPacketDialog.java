/*
 * Shows a withdrawal card for one WithdrawConfigBean passed through the fragment arguments, with
 * progress bars for the login-day and user-level requirements. newInstance packs the bean into a
 * Bundle and shows the fragment, and onViewCreated reads it back, dismissing when it is absent,
 * then fills the views. The withdraw button runs submitWithdraw, which checks network, balance,
 * login days, level and login before calling applyWithdrawByThere. Both callbacks notify
 * WithdrawManager.withdrawListener, toast and dismiss.
 */
package app.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

import sdk.lifecycle.ActivityStack;
import app.ui.dialog.BaseDialogFragment;
import app.user.UserInfoManager;
import app.lottery.WithdrawLoginActivity;
import app.withdraw2.WithdrawListener;
import app.withdraw2.WithdrawManager;

public class WithdrawRedPacketDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle key written by newInstance and read in onViewCreated.
     */
    private static final String ARG_CONFIG_BEAN = "args_config_bean";

    private WithdrawConfigBean configBean;

    /**
     * Blocks a second submit while a request is pending; both callbacks reset it.
     */
    private boolean withdrawing;


    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_withdraw2_red_packet;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Only the root id dismisses. rl_content also routes here but matches no branch, so taps
        // on the card do not close the dialog.
        if (R.id.rl_root == id) {
            dismiss();
        } else if (R.id.btn_wd_now == id) {
            submitWithdraw();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitWithdraw() {
        if (configBean == null || withdrawing) {
            return;
        }

        if (!MachineUtils.isNetworkConnected(ActivityStack.getApplication())) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }

        // Login days come from getBonusPoints and level from sourceType, the same values
        // onViewCreated displays.
        int loginDay = UserInfoManager.getInstance().getBonusPoints();
        int userLevel = WithdrawManager.sourceType;

        // The checks stop at the first failure, each with its own toast. For example, an asset
        // value of 0.2 against an income of "0.3" fails here, before the day and level checks.
        if (UserInfoManager.getInstance().getAssetValue() < DeviceUtils.toDouble(configBean.getIncome())) {
            ToastUtils.showToast("红包余额不足");
            return;
        }
        if (loginDay < configBean.getLoginDay()) {
            ToastUtils.showToast("登录天数不够");
            return;
        }
        if (userLevel < configBean.getUserLevel()) {
            ToastUtils.showToast("用户等级不够");
            return;
        }

        // Login is checked last, so an unmet requirement is toasted before any login screen opens.
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            ToastUtils.showToast(R.string.to_wd_toast_login);
            WithdrawLoginActivity.launch(getActivity());
            return;
        }

        // Set before the request is sent; both callbacks clear it.
        withdrawing = true;
        SdkApi.applyWithdrawByThere(configBean.getId(), configBean.getIncome(),
            UserInfoManager.getInstance().getUserId(),
            UserInfoManager.getInstance().getUserInfo().getSysUserId(),
            userLevel,
            3,
            new Callback2<String>() {
                @Override
                public void onSuccess2(int code, String data) {
                    withdrawing = false;
                    WithdrawListener listener = WithdrawManager.withdrawListener;
                    if (listener != null) {
                        // The remaining balance is computed locally. For example, an asset value
                        // of 5.0 and an income of 0.3 report 0.3 and about 4.7.
                        float income = DeviceUtils.toFloat(configBean.getIncome());
                        listener.onProgress(income,
                            (float) (UserInfoManager.getInstance().getAssetValue()-income));
                    }
                    ToastUtils.showToast("提现申请成功");
                    dismiss();
                    // Broadcast only on success, after the dialog has been dismissed.
                    LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                        .sendBroadcast(new Intent("action_wd_apply_success"));
                }

                @Override
                public void onFailure3(int code, String message) {
                    withdrawing = false;
                    WithdrawListener listener = WithdrawManager.withdrawListener;
                    if (listener != null) {
                        listener.onError(message);
                    }
                    ToastUtils.showToast(message);
                    dismiss();
                }
            }
        );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Dismisses when the arguments or the bean are missing, as when the fragment is created
        // without newInstance.
        if (getArguments() == null) {
            dismiss();
            return;
        }

        configBean = (WithdrawConfigBean) getArguments().getSerializable(ARG_CONFIG_BEAN);
        if (configBean == null) {
            dismiss();
            return;
        }

        int loginDay = UserInfoManager.getInstance().getBonusPoints();
        int userLevel = WithdrawManager.sourceType;


        TextView rmbCashView = view.findViewById(R.id.tv_card_balance);
        rmbCashView.setText(getString(R.string.to_wd_x_rmb,
            String.valueOf(UserInfoManager.getInstance().getTotalIncome())));

        // 红包金额
        TextView redValueView = view.findViewById(R.id.tv_red_packet_balance);
        redValueView.setText(getString(R.string.to_wd_x_rmb,
            String.valueOf(UserInfoManager.getInstance().getAssetValue())));

        // 剩余次数，小于0时不显示
        TextView limitLeftView = view.findViewById(R.id.tv_limit_left);
        // A negative count leaves the view with its layout text unchanged.
        if (configBean.getLeftCount() >= 0) {
            limitLeftView.setText(getString(R.string.to_wd2_limit_left, configBean.getLeftCount()));
        }

        // 登录天数
        TextView loginDayTv = view.findViewById(R.id.tv_sign_in_limit);
        loginDayTv.setText(getString(
            R.string.to_wd2_sign_in_limit, configBean.getLoginDay(), loginDay));

        // 登录天数进度条调整
        ProgressView progressView = view.findViewById(R.id.pv_sign_in);
        // Capped at full. For example, 3 of 7 days gives about 0.43. With a zero requirement, any
        // non-negative day count takes the first branch, so there is no division by zero.
        if (loginDay >= configBean.getLoginDay() ) {
            progressView.setCurrentPercent(1.0f);
        } else {
            progressView.setCurrentPercent((float) loginDay /configBean.getLoginDay());
        }

        // 用户等级
        TextView levelTipsView = view.findViewById(R.id.tv_level_limit);
        levelTipsView.setText(getString(
            R.string.to_wd2_level_limit, configBean.getUserLevel(), userLevel));

        // 用户等级进度条调整
        ProgressView levelProgressView = view.findViewById(R.id.pv_level);
        // Same cap as the login-day bar. For example, level 2 of 5 gives 0.4.
        if (userLevel >= configBean.getUserLevel() ) {
            levelProgressView.setCurrentPercent(1.0f);
        } else {
            levelProgressView.setCurrentPercent((float)userLevel/configBean.getUserLevel());
        }

        // 提现金额
        TextView amountView = view.findViewById(R.id.tv_amount);
        amountView.setText(getString(R.string.to_wd_x_rmb, configBean.getIncome()));

        // 现在提现
        View submitView = view.findViewById(R.id.btn_wd_now);
        submitView.setOnClickListener(this);

        // 卡片区域 - 防止点击穿透
        View contentView = view.findViewById(R.id.rl_content);
        contentView.setOnClickListener(this);

        // 根布局
        view.setOnClickListener(this);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.screenHeight;
    }

    /**
     * Returns nothing: it builds the fragment, stores item under ARG_CONFIG_BEAN and shows it on
     * manager.
     */
    public static void newInstance(FragmentManager manager, WithdrawConfigBean item) {
        WithdrawRedPacketDialog dialog = new WithdrawRedPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_CONFIG_BEAN, item);
        dialog.setArguments(bundle);
        dialog.show(manager);
    }
}
