/*
 * Red-packet variant of the shared withdraw header. It sets its own banner and texts and loads
 * withdraw options for request type 6, showing the first option's amount twice. When the withdraw
 * button is tapped, it compares the cached asset value with that amount. The hooks run from
 * WithdrawBaseFragment.onViewCreated after the views are bound. The click check depends on
 * selectedConfig, which only a successful, non-empty config reply sets.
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

public class RedPacketWithdrawFragment extends WithdrawBaseFragment {
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no option loaded yet, the tap is only reported to the analytics helper and nothing
        // is compared.
        if (selectedConfig == null) {
            //还未加载到用户要兑换的红包金额
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        double assetValue = UserInfoManager.getInstance().getAssetValue();
        // For example, an asset value of 0.8 against an option income of 1 is below it, so the
        // insufficient red-packet balance toast appears.
        double selectAmount = DeviceUtils.toDouble(selectedConfig.getIncome());
        if (assetValue < selectAmount) {
            ToastUtils.show("红包余额不足");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void loadIncomeConfig() {
        String userId = UserInfoManager.getInstance().getUserId();
        SdkApi.getWithdrawConfigList(UserInfoManager.getInstance().getToken(), userId, 6, new Callback2<String>() {
            @Override
            public void onSuccess2(int httpCode, String response) {
                // The reply is dropped once the fragment is detached, since getString would need
                // its context.
                if (getActivity() == null) {
                    return;
                }
                WithdrawConfigList configList = WithdrawConfigList.parse(response);
                if (configList != null && configList.withdrawConfigs != null && !configList.withdrawConfigs.isEmpty()) {
                    // The first entry becomes the option the button acts on; any later entries are
                    // ignored.
                    selectedConfig = configList.withdrawConfigs.get(0);
                    String incomeAmount = getString(R.string.to_wd_x_rmb, selectedConfig.getIncome());
                    amountView.setText(incomeAmount);
                    amountView2.setText(incomeAmount);
                } else {
                    // On a null, unparsable or empty list the views show 100, while selectedConfig
                    // keeps its earlier value.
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Calling super first binds the protected fields and runs the two hooks before the texts
        // below are set.
        super.onViewCreated(view, savedInstanceState);
        bannerView.setImageResource(R.drawable.to_img_wd2_money_banner_hongbao);
        fakeSuccessView.setText(getString(R.string.to_wd2_fake_success, 123));
        titleView.setText(R.string.to_wd2_red_packet_title);
        typeView.setText(R.string.to_wd2_red_packet);
        withdrawButton.setText(R.string.to_wd2_exchange_now);
    }

    @Override
    protected void refreshAmountViews() {
        double assetValue = UserInfoManager.getInstance().getAssetValue();
        String redPacketBalance = getString(R.string.to_wd_x_rmb, String.valueOf(assetValue));
        balanceView.setText(redPacketBalance);
        // The asset value is divided by 100 to get the bar fraction, so 12.5 gives 0.125.
        progressView.setCurrentPercent((float) (assetValue / 100.0));
    }
}
