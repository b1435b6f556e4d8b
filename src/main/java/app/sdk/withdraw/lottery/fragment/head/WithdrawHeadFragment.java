/*
 * Renders the top of the withdrawal screen: back button, title, the user's coin total with its
 * cash estimate, the exchange-rate hint and an overflow popup menu. One onClick handles both the
 * header views and the popup items, since showMorePopup sets this fragment as their listener.
 * refreshCoins recomputes the totals from UserInfoManager. It runs on view creation, on the
 * "action_wd_apply_success" local broadcast, and when other fragments such as the cash fragment
 * call it after reloading user info. Debug devices also get a six-tap title gesture and extra
 * popup items to unbind the user, update check-in and grant reward coins.
 */
package app.sdk.withdraw.lottery.fragment.head;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.StatusBarUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.tosdk.statement.AppStatementHelper;
import com.to.withdraw.dialog.RewardCoinsDialog;

import java.math.BigDecimal;
import java.util.List;

import app.config.AdConfigManager;
import app.user.UserInfoManager;
import app.webview.WebViewActivity;
import app.withdraw.WithdrawManager;
import app.debug.DebugActivity;
import app.decimal.DecimalUtils;
import app.lottery.TrackedFragment;
import app.lottery.WithdrawFeedbackActivity;
import app.lottery.WithdrawLoginActivity;
import app.lottery.WithdrawRecordActivity;
import app.lottery.withdraw.ui.fragment.coins.WithdrawCoinsFragment;

public class WithdrawHeadFragment extends TrackedFragment implements View.OnClickListener {
    private TextView aboutView;
    private TextView coinsCountView;
    /**
     * lastClickTime and clickCount hold the time of the previous title tap and the length of the
     * current quick-tap run; only the debug gesture uses them.
     */
    private long lastClickTime;
    private TextView titleView;
    private int clickCount;
    private BroadcastReceiver walletReceiver;
    /**
     * Built lazily on first open and reused afterwards, so which items it shows is fixed when it
     * is first built.
     */
    private PopupWindow morePopup;
    private ImageView moreButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_head, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Unregistration is skipped when the activity is already gone.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(walletReceiver);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.iv_back).setOnClickListener(this);

        View fl_title = view.findViewById(R.id.fl_title);
        StatusBarUtils.adjustHeaderPadding(view.getContext(), fl_title);
        titleView = view.findViewById(R.id.tv_title);

        // Kept as a field because showMorePopup anchors the popup to this button and uses its size
        // for the offset.
        moreButton = view.findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);

        TextView mine_coins = view.findViewById(R.id.tv_mine_coins);
        String coinText = WithdrawManager.getDefaultCoinText();
        mine_coins.setText(getString(R.string.to_wd_mine_coins, coinText));

        coinsCountView = view.findViewById(R.id.tv_mine_coins_count);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to a 20dp
        // square first. Without this the icon would have zero size.
        Drawable coinDrawable = WithdrawManager.getCoinDrawable();
        if (coinDrawable != null) {
            coinDrawable.setBounds(0, 0, ScreenUtils.dp2px(20), ScreenUtils.dp2px(20));
            coinsCountView.setCompoundDrawables(coinDrawable, null, null, null);
        }

        TextView textView = view.findViewById(R.id.tv_exchange);
        // The rate is printed with no decimals; for example, a coinRate of 10000.0 reads as
        // "10000".
        textView.setText(getString(R.string.to_wd_coins_to_rmb_tips, String.format("%.0f", WithdrawManager.coinRate), coinText));

        aboutView = view.findViewById(R.id.tv_mine_coins_about);
        // Called only after both coinsCountView and aboutView are found, because refreshCoins
        // returns early while either is null.
        refreshCoins();

        // After each apply-success broadcast, the displayed total is recomputed from the updated
        // user info.
        walletReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshCoins();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(walletReceiver, new IntentFilter("action_wd_apply_success"));
        enableDebugClick();
    }

    // Tapping the title six times quickly opens the debug screen on debug devices
    private void enableDebugClick() {
        // On a device that is not a debug device, the title gets no click listener at all.
        if (MachineUtils.isDebugDevice(getContext())) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Taps less than 500 ms apart extend the run, and a slower tap restarts it at
                    // 1. For example, taps at 0, 300, 600, 900, 1200 and 1500 ms reach 6 and open
                    // the debug screen once; a seventh quick tap makes 7 and opens nothing.
                    long clickTime = System.currentTimeMillis();
                    if (clickTime - lastClickTime < 500) {
                        ++clickCount;
                    } else {
                        clickCount = 1;
                    }
                    lastClickTime = clickTime;
                    if (clickCount == 6) {
                        DebugActivity.launch(requireActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            closeActivity();
        } else if (id == R.id.tv_detail) {
            // The details item opens the record list only for a logged-in user; otherwise it shows
            // a toast and the login screen. In both cases the popup is dismissed and the fixed
            // event is reported.
            if (UserInfoManager.getInstance().isLoggedIn()) {
                WithdrawRecordActivity.start(getActivity());
            } else {
                ToastUtils.showRes(R.string.to_wd_toast_login);
                WithdrawLoginActivity.launch(getActivity());
            }
            dismissMorePopup();
            EventParams eventParams = new EventParams.EventParamsBuilder().setEventId("1000000004").build();
            SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
        } else if (id == R.id.iv_more) {
            showMorePopup();
        } else if (id == R.id.tv_feedback) {
            // 意见反馈
            WithdrawFeedbackActivity.launch(getActivity());
            dismissMorePopup();
        } else if (id == R.id.tv_user_agreement) {
            // 用户协议
            openWebPage(AppStatementHelper.getUserAgreement(), getString(R.string.to_wd_user_agreement));
            dismissMorePopup();
        } else if (id == R.id.tv_privacy_policy) {
            // 隐私协议
            openWebPage(AppStatementHelper.getPrivacyPolicy(), getString(R.string.to_wd_privacy_policy));
            dismissMorePopup();
        } else if (id == R.id.tv_unbind_user) {
            unbindUser();
            dismissMorePopup();
        } else if (id == R.id.tv_update_check_in) {
            checkIn();
            dismissMorePopup();
        } else if (id == R.id.tv_reward_coins) {
            RewardCoinsDialog.showDialog(getFragmentManager());
            dismissMorePopup();
        }
        // Every click, including ids matched by no branch, is passed to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void dismissMorePopup() {
        // Does nothing before the popup has been built.
        if (morePopup != null) {
            morePopup.dismiss();
        }
    }

    private void unbindUser() {
        SdkApi.deleteBindUser(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String info) {
                ToastUtils.show("解绑用户成功!");
            }

            @Override
            public void onFailure3(int code, String msg) {
                ToastUtils.show("解绑用户失败 ：" + msg);
            }
        });
    }

    private void checkIn() {
        // On success the coins fragment is asked to reload its check-in state, so the change shows
        // without reopening the screen. A failure only toasts the server message.
        SdkApi.updateCheckIn(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String info) {
                ToastUtils.show("更新签到成功!");
                if (getActivity() != null) {
                    List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof WithdrawCoinsFragment) {
                            ((WithdrawCoinsFragment) fragment).reloadCheckIn();
                        }
                    }
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                ToastUtils.show("更新签到失败 ：" + msg);
            }
        });
    }

    private void showMorePopup() {
        // The content view is inflated and wired once. The agreement and privacy items appear only
        // when a withdraw config exists and the matching link is non-empty, and the three debug
        // items appear only on debug devices.
        if (morePopup == null) {
            // 创建 PopupWindow 的内容视图
            View morePopupMenuView = LayoutInflater.from(getContext()).inflate(R.layout.to_layout_more, null);
            morePopupMenuView.findViewById(R.id.tv_detail).setOnClickListener(this);
            morePopupMenuView.findViewById(R.id.tv_feedback).setOnClickListener(this);

            if (AdConfigManager.getWithdrawConfig() != null) {
                if (!TextUtils.isEmpty(AppStatementHelper.getUserAgreement())) {
                    TextView tv_user_agreement = morePopupMenuView.findViewById(R.id.tv_user_agreement);
                    tv_user_agreement.setVisibility(View.VISIBLE);
                    tv_user_agreement.setOnClickListener(this);
                }
                if (!TextUtils.isEmpty(AppStatementHelper.getPrivacyPolicy())) {
                    TextView tv_privacy_policy = morePopupMenuView.findViewById(R.id.tv_privacy_policy);
                    tv_privacy_policy.setVisibility(View.VISIBLE);
                    tv_privacy_policy.setOnClickListener(this);
                }
            }

            if (MachineUtils.isDebugDevice(getContext())) {
                TextView unbindUser = morePopupMenuView.findViewById(R.id.tv_unbind_user);
                unbindUser.setVisibility(View.VISIBLE);
                unbindUser.setOnClickListener(this);
                TextView update_check = morePopupMenuView.findViewById(R.id.tv_update_check_in);
                update_check.setVisibility(View.VISIBLE);
                update_check.setOnClickListener(this);
                TextView reward_coins = morePopupMenuView.findViewById(R.id.tv_reward_coins);
                reward_coins.setVisibility(View.VISIBLE);
                reward_coins.setOnClickListener(this);
            }

            // 创建 PopupWindow
            morePopup = new PopupWindow(morePopupMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Taps outside the popup dismiss it. Elevation, available from Lollipop on, gives the
            // popup a shadow.
            morePopup.setOutsideTouchable(true);
            // 使 PopupWindow 具有阴影
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                morePopup.setElevation(18f);
            }
        }
        // 在右上角弹出 PopupWindow
        morePopup.showAsDropDown(moreButton, -ScreenUtils.dp2px(100) + moreButton.getWidth(), -moreButton.getHeight());
    }

    /**
     * 关闭当前Activity
     */
    private void closeActivity() {
        // Does nothing when the fragment is no longer attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 打开内置的网页
     *
     * @param url   网页地址
     * @param title 网页标题
     */
    private void openWebPage(String url, String title) {
        WebViewActivity.launch(getActivity(), url, title, true);
    }

    public void refreshCoins() {
        // Guards against calls from broadcasts or other fragments that arrive before the views
        // exist or after the fragment is detached.
        if (!isAdded() || coinsCountView == null || aboutView == null) {
            return;
        }

        float status = UserInfoManager.getInstance().getStatus();
        // Status is divided by 10000/coinRate and truncated, not rounded, to two decimals through
        // a BigDecimal built from the float's text. For example, coinRate 100 and status 12345
        // give 12345/100 = 123.45, shown as "123.45". With coinRate 10000 the divisor is 1 and the
        // whole-number total is shown with no decimals.
        float counts = status / (10000f / WithdrawManager.coinRate);
        BigDecimal bCounts = new BigDecimal(Float.toString(counts)).setScale(2, BigDecimal.ROUND_DOWN);
        String format = "%.2f";
        if (10000F - WithdrawManager.coinRate == 0) {
            format = "%.0f";
        }
        coinsCountView.setText(String.format(format, bCounts.floatValue()));
        // The about line formats the same stored status against 10000 through
        // DecimalUtils.formatPercent.
        aboutView.setText(getString(R.string.to_wd_about_rmb, DecimalUtils.formatPercent(UserInfoManager.getInstance().getStatus(), 10000)));
    }

}
