/*
 * Shows the withdrawal amounts as a three-column grid and submits a withdrawal for the chosen one.
 * onViewCreated builds the adapter over the inherited coinList, registers a local receiver for the
 * "action_wx_login" broadcast, and then loads the user's check-in info and the amount configs.
 * reloadAfterLogin stores the fresh info in UserInfoManager and pushes it to the sibling head and
 * coins fragments, while loadConfigs appends server configs to coinList and redraws the grid.
 * isEligible and onRefreshRequired both read the entry at selectedCoinIndex: the first compares
 * its income with the balance, and the second sends the withdrawal request and opens the result
 * screen.
 */
package app.sdk.withdraw.lottery.fragment.cash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.DeviceUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.to.tosdk.R;

import java.util.List;

import app.user.UserInfoManager;
import app.withdraw.WithdrawManager;
import app.lottery.WithdrawApplyDoneActivity;
import withdraw.ui.WithdrawFragment;
import app.lottery.withdraw.ui.fragment.coins.WithdrawCoinsFragment;
import app.sdk.withdraw.lottery.fragment.head.WithdrawHeadFragment;
import app.withdraw.widget.WidgetManager;

public class WithdrawCashFragment extends WithdrawFragment {
    /**
     * Receiver for the login broadcast. It is created in onViewCreated and stays registered until
     * onDestroy removes it.
     */
    private BroadcastReceiver walletReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering needs the activity as context, so when the fragment is already detached
        // the receiver is not removed here.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(walletReceiver);
        }
    }

    @Override
    protected void onWithdrawSuccess() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each cell shows its config's income through the to_wd_x_rmb string. The cell at
        // selectedCoinIndex gets the chosen text colour and background, and every other cell gets
        // the unchosen pair, so a new selection only shows once the adapter redraws.
        checkInAdapter = new BaseRecyclerAdapter<WithdrawConfigBean>(getContext(), R.layout.to_recycler_item_withdraw_cash, coinList) {
            @Override
            public void convert(BaseViewHolder holder, WithdrawConfigBean checkInBean, int position) {
                TextView tv_cash_amount = (TextView) holder.getView(R.id.tv_cash_amount);
                tv_cash_amount.setText(WithdrawCashFragment.this.getContext().getString(R.string.to_wd_x_rmb, checkInBean.getIncome()));
                tv_cash_amount.setTextColor(selectedCoinIndex == position ? 0xffffffff : 0xffff7819);
                holder.getView(R.id.iv_bg).setBackgroundResource(selectedCoinIndex == position ? R.drawable.to_bg_withdraw_coins_chosen : R.drawable.to_bg_withdraw_coins_un_chosen);
            }
        };
        checkInAdapter.setOnItemClickListener(checkInSelectListener);
        // With nested scrolling off, the grid does not take part in nested scrolling with its
        // container; items are laid out three per row, top to bottom.
        coinsRecycler.setNestedScrollingEnabled(false);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        coinsRecycler.setLayoutManager(linearLayoutManager);
        coinsRecycler.setAdapter(checkInAdapter);

        // Each login broadcast reloads the check-in info, so the stored user data and the sibling
        // fragments follow the newly logged-in user.
        walletReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloadAfterLogin();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(walletReceiver, new IntentFilter("action_wx_login"));

        // Both loads start after the adapter is attached, so the notifyDataSetChanged in
        // loadConfigs reaches the grid.
        reloadAfterLogin();
        loadConfigs();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    //读取配置
    private void loadConfigs() {
        // When no user info is present, appId stays the empty string and the request is still
        // sent.
        String appId = "";
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            appId = UserInfoManager.getInstance().getUserInfo().getAppId();
        }

        SdkApi.getRedPacketConfigList(UserInfoManager.getInstance().getToken(),
                appId, new Callback2<String>() {
                    @Override
                    public void onSuccess2(int code, String info) {
                        WithdrawConfigList coinList = WithdrawConfigList.parse(info);
                        // Parsed configs are appended to coinList rather than replacing it. The
                        // onWithdrawSuccess hook below runs whether or not parsing produced any
                        // configs.
                        if (coinList != null && coinList.withdrawConfigs != null) {
                            WithdrawCashFragment.this.coinList.addAll(coinList.withdrawConfigs);
                            checkInAdapter.notifyDataSetChanged();
                        }
                        WithdrawCashFragment.this.onWithdrawSuccess();
                    }

                    // A failed config load is ignored and leaves the grid as it was.
                    @Override
                    public void onFailure3(int code, String msg) {
                    }
                });

    }

    //读取签到信息
    private void reloadAfterLogin() {
        SdkApi.getUserRedPacketInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String info) {
                // A parsable response first updates the stored user info. Then every
                // WithdrawHeadFragment and WithdrawCoinsFragment in the activity's fragment
                // manager re-reads that info. A null parse changes nothing.
                CheckinInfo checkinInfo = CheckinInfo.fromJson(info);
                if (checkinInfo != null) {
                    UserInfoManager.getInstance().updateUserInfo(checkinInfo);
                    if (getActivity() != null) {
                        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof WithdrawHeadFragment) {
                                ((WithdrawHeadFragment) fragment).refreshCoins();
                            }
                            if (fragment instanceof WithdrawCoinsFragment) {
                                ((WithdrawCoinsFragment) fragment).refreshState();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    //是否可提现
    @Override
    protected boolean isEligible() {
        // Eligible only when a config is selected and the balance covers its income. For example,
        // an income of "0.3" parses to 0.3: a balance of 0.2 gives false and a balance of 0.3
        // gives true.
        if (coinList == null || coinList.isEmpty()) {
            return false;
        }
        if (coinList.get(selectedCoinIndex) == null) {
            return false;
        }
        float coins = DeviceUtils.toFloat(coinList.get(selectedCoinIndex).getIncome());
        if (UserInfoManager.getInstance().getBalance() < coins) {
            return false;
        }
        return true;
    }

    @Override
    protected void onRefreshRequired() {
        if (coinList == null || coinList.isEmpty()) {
            return;
        }
        final WithdrawConfigBean item = coinList.get(selectedCoinIndex);
        if (item == null) {
            return;
        }

        // sourceType is read once here, so the request carries the value current at the moment of
        // submission.
        final int sourceType = WithdrawManager.sourceType;
        SdkApi.applyWithdraw(UserInfoManager.getInstance().getToken(), item.getGold(), item.getId(), item.getIncome(), UserInfoManager.getInstance().getUserInfo().getAppId(), UserInfoManager.getInstance().getUserInfo().getSysUserId(), sourceType, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String info) {
                // The result screen opens only when the response parses and the fragment is still
                // attached. The widget's withdraw info is refetched after every successful
                // response either way.
                WithdrawApplyResult result = WithdrawApplyResult.fromJson(info);
                if (getActivity() != null && result != null) {
                    WithdrawApplyDoneActivity.start(getActivity(), result);
                }
                WidgetManager.getInstance().fetchWithdrawInfo();
            }

            @Override
            public void onFailure3(int code, String msg) {
                ToastUtils.show("提现失败！");
            }
        });
    }
}
