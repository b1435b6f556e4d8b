/*
 * Phone-card variant of the shared withdraw header. It fills the base fragment's views with its
 * own texts, loads withdraw options for request type 5 and shows the first option's amount. On a
 * withdraw tap it compares the user's total income with that amount.
 * WithdrawBaseFragment.onViewCreated binds the view fields before it calls refreshAmountViews and
 * loadIncomeConfig, so both overrides here can use them. selectedConfig stays null until a request
 * succeeds with a non-empty list.
 */
package void_.short_.protected_.finally_.withdraw;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawConfigList;
import com.to.tosdk.R;

import app.user.UserInfoManager;

public class CardWithdrawFragment extends WithdrawBaseFragment {

    @Override
    protected void loadIncomeConfig() {
        String userId = UserInfoManager.getInstance().getUserId();
        SdkApi.getWithdrawConfigList(UserInfoManager.getInstance().getToken(), userId, 5, new Callback2<String>() {
            @Override
            public void onSuccess2(int httpCode, String response) {
                // getString needs an attached context, so a reply that arrives after the fragment
                // has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                WithdrawConfigList configList = WithdrawConfigList.parse(response);
                if (configList != null && configList.withdrawConfigs != null && !configList.withdrawConfigs.isEmpty()) {
                    // Only the first option is used: a list with incomes 10 and 30 shows the
                    // formatted 10 in both amount views.
                    selectedConfig = configList.withdrawConfigs.get(0);
                    String incomeAmount = getString(R.string.to_wd_x_rmb, selectedConfig.getIncome());
                    amountView.setText(incomeAmount);
                    amountView2.setText(incomeAmount);
                } else {
                    // Null, unparsable or empty lists fall back to showing 100, but selectedConfig
                    // is not set here, so clicks still take the early return in onClick.
                    String defaultConfig = getString(R.string.to_wd_x_rmb, "100");
                    amountView.setText(defaultConfig);
                    amountView2.setText(defaultConfig);
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Until a config has loaded, the click is only recorded by the analytics helper.
        if (selectedConfig == null) {
            //还未加载到要兑换的金额
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        double totalIncome = UserInfoManager.getInstance().getTotalIncome();
        // The option's income is converted to double so it can be compared with the cached total
        // income.
        double selectAmount = DeviceUtils.toDouble(selectedConfig.getIncome());
        // For example, a total income of 3.5 against an option of 10 shows the insufficient
        // phone-bill balance toast.
        if (totalIncome < selectAmount) {
            ToastUtils.show("话费余额不足");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super must run first because it binds bannerView and the other fields used below.
        super.onViewCreated(view, savedInstanceState);

        bannerView.setImageResource(R.drawable.to_img_wd2_money_banner_phonecard);
        fakeSuccessView.setText(getString(R.string.to_wd2_fake_success, 535));
        titleView.setText(R.string.to_wd2_card_title);
        typeView.setText(R.string.to_wd2_card);
        withdrawButton.setText(R.string.to_wd2_get_card);
    }

    @Override
    public void refreshAmountViews() {
        double totalIncome = UserInfoManager.getInstance().getTotalIncome();
        String incomeAmount = getString(R.string.to_wd_x_rmb, String.valueOf(totalIncome));
        balanceView.setText(incomeAmount);
        // Progress is the income as a fraction of 100, so 35.5 gives 0.355; nothing clamps it
        // here, so an income above 100 gives more than 1.0.
        progressView.setCurrentPercent((float) (totalIncome / 100.0));
    }
}
