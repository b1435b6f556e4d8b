/*
 * Dialog where a user types a coin amount and asks WithdrawManager to credit that many coins.
 * convertCoins checks the input, refuses outside a non-production environment, then calls
 * getCoinsReward. On success it refreshes the head and coins fragments in the host activity,
 * toasts the new total and dismisses. The keyboard layout depends on WithdrawManager.coinRate and
 * is raised together with the dialog.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lib.common.utils.ToastUtils;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

import java.util.List;

import app.ui.dialog.BaseDialogFragment;
import app.withdraw.StringListener;
import app.withdraw.WithdrawManager;
import app.lottery.withdraw.ui.fragment.coins.WithdrawCoinsFragment;
import app.sdk.withdraw.lottery.fragment.head.WithdrawHeadFragment;

public class RewardCoinsDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set in onViewCreated; convertCoins reads it, so taps before the view exists would fail.
     */
    private EditText coinsInput;

    /**
     * 展示对话框
     */
    public static void showDialog(FragmentManager manager) {
        new RewardCoinsDialog().show(manager);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_withdraw_reward_coins;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only two ids are acted on. Clicks from other registered views, such as rl_content, match
        // neither branch and are ignored.
        if (id == R.id.btn_reward_coins) {
            convertCoins();
        } else if (id == R.id.ll_root) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A click on the whole root view dismisses only if that view's id is ll_root.
        view.setOnClickListener(this);
        view.findViewById(R.id.btn_reward_coins).setOnClickListener(this);
        // The listener on the content area swallows taps inside the card, so they do not reach the
        // root and close the dialog.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        coinsInput = view.findViewById(R.id.et_reward_coins);
        coinsInput.setFocusable(true);
        coinsInput.setFocusableInTouchMode(true);
        //请求焦点
        coinsInput.requestFocus();
        // A rate of exactly 10000 allows whole numbers only. Any other rate requests decimal
        // entry.
        if(WithdrawManager.coinRate==10000){
            //整数
            coinsInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else{
            //浮点小数
            coinsInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        //让dialog弹起的时候，键盘也弹起来了
        if (getDialog() != null) {
            // Always-visible soft input opens the keyboard as the dialog appears, with focus
            // already on the field.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void convertCoins() {
        String coins = coinsInput.getText().toString();
        // Stays 0 when parsing fails, so empty or non-numeric text such as "abc" is rejected by
        // the same check as "0" or "-5".
        float rewardCoins = 0;
        try {
            rewardCoins = Float.parseFloat(coins);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rewardCoins <= 0) {
            ToastUtils.show("输入金币不合法");
            return;
        }
        // The environment check runs after validation, so bad input gets its own message even in
        // production.
        if (SdkApi.isProdEnv()) {
            ToastUtils.show("正式环境不允许调用!");
            return;
        }
        // onFloat receives the updated coin total. onString receives an error message and leaves
        // the dialog open for another try.
        WithdrawManager.getInstance().getCoinsReward(rewardCoins, new StringListener() {
            @Override
            public void onFloat(float coins) {
                // getActivity is null once the fragment is detached; then the refresh is skipped,
                // but the toast and dismiss still run.
                if (getActivity() != null) {
                    List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                    // Only fragments registered directly with the activity's support manager are
                    // checked; nested child fragments are not searched.
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof WithdrawHeadFragment) {
                            ((WithdrawHeadFragment) fragment).refreshCoins();
                        }
                        if (fragment instanceof WithdrawCoinsFragment) {
                            ((WithdrawCoinsFragment) fragment).refreshState();
                        }
                    }
                }
                ToastUtils.show("当前金币："+coins);
                dismiss();
            }

            @Override
            public void onString(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
