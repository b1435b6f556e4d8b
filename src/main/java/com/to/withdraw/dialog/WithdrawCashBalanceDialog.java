/*
 * Full-screen dialog showing the user's cash balance and how much is left to reach 100. It also
 * shows a rotating list of tips taken from the withdraw config, or three string resources when no
 * config text exists. onCreate fills the views, starts the carousel, wires the click targets and
 * reports an exposure event. onClick either dismisses, reports an event, or opens the withdraw
 * page through WithdrawManager.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.withdraw.widget.CarouselView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.config.AdConfigManager;
import app.ui.dialog.BaseDialog;
import app.user.UserInfoManager;
import app.withdraw.WithdrawManager;
import app.withdraw.carousel.TextCarouselProvider;

/**
 * 我的零钱弹窗
 */
public class WithdrawCashBalanceDialog extends BaseDialog implements View.OnClickListener {

    public WithdrawCashBalanceDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 弹出弹窗
     */
    public static void showDialog(Activity activity) {
        new WithdrawCashBalanceDialog(activity).show();
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_withdraw_cash_balance;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The background image (iv_bg) is registered but matches no branch, so taps on it are
        // absorbed instead of closing the dialog.
        if (id == R.id.rl_root) {
            dismiss();
        } else if (id == R.id.btn_wd_now) {
            // The withdraw-now button does not withdraw. It shows a toast and reports a click
            // event, and the dialog stays open.
            ToastUtils.show(R.string.to_wd_cash_reach_100);
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000025")
                    .build();
            SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams,null);
        } else if (id == R.id.iv_close) {
            dismiss();
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000026")
                    .build();
            SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
        }else if(id==R.id.tv_go_wallet){
            // Opens the page with WithdrawManager's shared callback before closing this dialog.
            WithdrawManager.getInstance().openWithdrawPage(getActivity(),WithdrawManager.callback);
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView balanceView = findViewById(R.id.tv_balance);
        float balance = UserInfoManager.getInstance().getBalance();
        // Locale.US fixes the decimal point as '.', and %.2f pads to two places. For example, 12.5
        // becomes "12.50".
        balanceView.setText(getContext().getString(R.string.to_wd_balance, String.format(Locale.US, "%.2f", balance)));
        TextView earnMoreAvailable = findViewById(R.id.tv_earn_more_available);
        // For a balance of 37.25 the gap shown is "62.75". At 100 or more the line is hidden with
        // INVISIBLE, so it still takes up its space.
        if(balance<100){
            float toSee = 100 - balance;
            earnMoreAvailable.setText(getContext().getString(R.string.to_wd_earn_more_available, String.format(Locale.US, "%.2f", toSee)));
        }else{
            earnMoreAvailable.setVisibility(View.INVISIBLE);
        }

        CarouselView carouselView = findViewById(R.id.carousel_view);
        List<String> texts;
        // Falls back to the three built-in tips when there is no withdraw config or its carousel
        // text is null or empty.
        if (AdConfigManager.getWithdrawConfig() == null || TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().cashRewardCarouselText)) {
            texts = new ArrayList<>();
            texts.add(getContext().getString(R.string.to_wd_tips_1));
            texts.add(getContext().getString(R.string.to_wd_tips_2));
            texts.add(getContext().getString(R.string.to_wd_tips_3));
        } else {
            // The pipe is escaped because split takes a regex. For example, "a|b|c" yields three
            // tips. The list from Arrays.asList has a fixed size.
            texts = Arrays.asList(AdConfigManager.getWithdrawConfig().cashRewardCarouselText.split("\\|"));
        }
        carouselView.setAdapter(new TextCarouselProvider(texts));
        carouselView.startFlipping();
        findViewById(R.id.rl_root).setOnClickListener(this);
        findViewById(R.id.iv_bg).setOnClickListener(this);
        findViewById(R.id.btn_wd_now).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_go_wallet).setOnClickListener(this);

        EventParams eventParams = new EventParams.EventParamsBuilder()
                .setEventId("1000000020")
                .build();
        // Reported on every creation, so each time the dialog is shown it counts as a view.
        SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams,null);
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }
}
