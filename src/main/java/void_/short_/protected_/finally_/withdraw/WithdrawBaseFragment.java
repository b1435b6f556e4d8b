/*
 * Shared header screen for the withdraw tabs. It inflates one layout, binds its banner, title,
 * balance, progress and amount views into protected fields, and leaves refreshAmountViews and
 * loadIncomeConfig as empty hooks for subclasses. onViewCreated binds the views, calls
 * refreshAmountViews with cached values, then loadIncomeConfig, then registers a receiver. The
 * refresh and apply-success broadcasts re-request user info, store it in UserInfoManager and call
 * refreshAmountViews again. Subclasses set selectedConfig when their config loads and read it in
 * their click handlers.
 */
package void_.short_.protected_.finally_.withdraw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.Callback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

import sdk.lifecycle.ActivityStack;
import app.user.UserInfoManager;

public class WithdrawBaseFragment extends Fragment implements View.OnClickListener {
    /**
     * These fields are null until onViewCreated binds them, so a subclass must call
     * super.onViewCreated before it uses them.
     */
    protected ImageView bannerView;
    protected TextView fakeSuccessView;
    protected TextView titleView;
    protected TextView balanceView;
    protected TextView typeView;
    protected ProgressView progressView;
    protected TextView withdrawButton;
    protected TextView amountView;
    protected TextView amountView2;

    /**
     * The option the withdraw button acts on; it stays null until a subclass's loadIncomeConfig
     * succeeds.
     */
    protected WithdrawConfigBean selectedConfig;

    /**
     * Registered in onViewCreated and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver;

    //注册广播
    private void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadAccountInfo();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_refresh_user_ino");
        intentFilter.addAction("action_wd_apply_success");
        // The application context is used here and again in onDestroy, so unregistering goes to
        // the same manager.
        LocalBroadcastManager.getInstance(ActivityStack.getApplication()).registerReceiver(refreshReceiver, intentFilter);
    }

    //加载用户信息
    private void loadAccountInfo() {
        SdkApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int httpCode, String response) {
                // A null parse keeps the cached info; the views are refreshed either way.
                UserInfo netInfo = UserInfo.parse(response);
                if (netInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(netInfo);
                }
                //更新显示
                refreshAmountViews();
            }

            @Override
            public void onFailure3(int code, String msg) {

            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The default click only records the tap; subclasses override onClick for the withdraw
        // button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_head, container, false);
    }

    /**
     * Hook for subclasses to show balances from UserInfoManager; it runs from onViewCreated and
     * after each user-info reply.
     */
    protected void refreshAmountViews() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers a fragment destroyed before onViewCreated ever registered a receiver.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(ActivityStack.getApplication()).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerView = view.findViewById(R.id.iv_banner);
        fakeSuccessView = view.findViewById(R.id.tv_fake_success);
        titleView = view.findViewById(R.id.tv_title);
        balanceView = view.findViewById(R.id.tv_balance);
        typeView = view.findViewById(R.id.tv_type);
        progressView = view.findViewById(R.id.progress_view);
        withdrawButton = view.findViewById(R.id.btn_wd_now);
        // Taps on the withdraw button go to onClick, which subclasses override.
        withdrawButton.setOnClickListener(this);

        amountView = view.findViewById(R.id.tv_amount);
        amountView2 = view.findViewById(R.id.tv_amount2);
        //更新显示
        refreshAmountViews();
        //加载收益配置
        loadIncomeConfig();
        //注册刷新广播
        registerRefreshReceiver();
        // The analytics helper is told about the view only after both hooks and the receiver are
        // set up.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Hook for subclasses to request their withdraw options and set selectedConfig; the base does
     * nothing here.
     */
    protected void loadIncomeConfig() {

    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // This and the next two overrides call super first and then report the event to the
        // analytics helper.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
