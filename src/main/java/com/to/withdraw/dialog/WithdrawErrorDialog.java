/*
 * Full-screen dialog shown when a withdrawal fails. show packs the error code, the server message
 * and a WithdrawConfigBean into the arguments. onViewCreated picks the text to show by code: for
 * 100100 from the bean, for 100017 from the global withdraw config, and otherwise the given
 * message. For the two known codes it also reports an exposure event. The earn-more button
 * dismisses, sends a local action_wd_exit broadcast and, for those codes, reports a click event.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.common.ScreenUtils;
import com.to.base.common.TextFormatUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;

import app.config.AdConfigManager;
import app.ui.dialog.BaseDialogFragment;
import app.user.UserInfoManager;

public class WithdrawErrorDialog extends BaseDialogFragment implements View.OnClickListener{

    /**
     * The bean goes in as Serializable. If it is null, the dialog closes itself on creation even
     * for codes that never read it.
     */
    public static void show( FragmentManager manager, int errorCode, String errorMsg, WithdrawConfigBean configBean) {
        WithdrawErrorDialog dialog = new WithdrawErrorDialog();
        final Bundle bundle = new Bundle();
        bundle.putInt(ARG_ERROR_CODE, errorCode);
        bundle.putString(ARG_ERROR_MSG, errorMsg);
        bundle.putSerializable(ARG_CONFIG_BEAN, configBean);
        dialog.setArguments(bundle);
        dialog.show(manager);
    }

    private static final String ARG_ERROR_CODE = "args_error_code";

    private static final String ARG_ERROR_MSG = "args_error_msg";

    private static final String ARG_CONFIG_BEAN = "args_config_bean";

    /**
     * Kept as a field because onClick needs the code after onViewCreated has returned.
     */
    private int errorCode;


    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_withdraw_error_msg;
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_earn_more) {
            dismiss();
            // Local broadcasts reach only receivers registered in this app through
            // LocalBroadcastManager.
            LocalBroadcastManager.getInstance(v.getContext())
                    .sendBroadcast(new Intent("action_wd_exit"));
            String dot = null;
            // The click event depends on the code: 100100 maps to one event id and 100017 to
            // another.
            if (errorCode == 100100) {
                dot = "1000000016";
            } else if (errorCode == 100017) {
                dot = "1000000017";
            }
            // Any other error code reports no click event.
            if (dot != null) {
                EventParams eventParams = new EventParams.EventParamsBuilder()
                        .setEventId(dot)
                        .build();
                SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams,null);
            }
        } else if (id == R.id.ll_root) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null) {
            dismiss();
            return;
        }
        // getInt returns 0 if the key is missing, which matches neither special code.
        errorCode = getArguments().getInt(ARG_ERROR_CODE);
        String errorMsg = getArguments().getString(ARG_ERROR_MSG);
        WithdrawConfigBean configBean = (WithdrawConfigBean) getArguments().getSerializable(ARG_CONFIG_BEAN);
        if (configBean == null) {
            dismiss();
            return;
        }

        view.setOnClickListener(this);
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
        // The content area's listener has no branch in onClick, so taps inside it do not close the
        // dialog.
        view.findViewById(R.id.rl_content).setOnClickListener(this);

        TextView limitsView = view.findViewById(R.id.tv_limits);
        TextView runOutView = view.findViewById(R.id.tv_run_out);

        if (errorCode == 100100) {
            //错误码 100100：文案取自提现配置
            errorMsg = configBean.getGoneMessage();
            String withdrawRule = configBean.getGoneResetMessage();
            // The bean's reset message is used when present; otherwise a built-in limit text is
            // shown.
            limitsView.setText(!TextUtils.isEmpty(withdrawRule)?withdrawRule : getString(R.string.to_wd_one_rmb_limits));
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000010")
                    .setParam1(configBean.getIncome())
                    .build();
            SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams,null);
        }else if(errorCode ==100017){
            //错误码 100017：有配置时使用配置中的限额提示
            if (AdConfigManager.getWithdrawConfig() != null) {
                // The message from the global config replaces the server message, even if it is
                // empty. With no config, the server message stays.
                errorMsg = AdConfigManager.getWithdrawConfig().withdrawGoneMsg;
            }
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000011")
                    .build();
            SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams,null);
        }
        // Whatever message the branches settled on goes through TextFormatUtils.toSpanned before
        // it is displayed.
        runOutView.setText(TextFormatUtils.toSpanned(errorMsg));
    }
}
