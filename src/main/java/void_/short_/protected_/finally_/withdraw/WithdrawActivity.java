/*
 * Hosts the two withdraw tabs in one container. The header's two balance texts show total income
 * and asset value from UserInfoManager and also act as tab buttons that switch between a
 * CardWithdrawFragment2 and a RedPacketFragment by hiding one and showing the other. onCreate
 * binds the views, shows cached balances, requests fresh user info, sets up the fragments and
 * registers a local receiver that repeats the request on refresh or apply-success actions;
 * onDestroy unregisters it. Leaving through finish, including the back key, notifies
 * WithdrawManager's listener once.
 */
package void_.short_.protected_.finally_.withdraw;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.Callback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;

import app.user.UserInfoManager;
import app.withdraw2.WithdrawListener;
import app.withdraw2.WithdrawManager;

public class WithdrawActivity extends AppCompatActivity implements View.OnClickListener {
    //收益的布局
    private CardWithdrawFragment2 cardFragment;
    //收益的布局
    private RedPacketFragment redPacketFragment;
    //当前显示的节目
    private Fragment currentFragment;

    /**
     * Shows total income; clicking it switches to cardFragment.
     */
    private TextView cardBalanceView;
    /**
     * Shows asset value; clicking it switches to redPacketFragment.
     */
    private TextView redPacketBalanceView;

    @Override
    public void finish() {
        super.finish();
        // The listener is read and then cleared, so a second finish call does not notify it again.
        WithdrawListener listener = WithdrawManager.withdrawListener;
        if (listener != null) {
            listener.onStart();
            WithdrawManager.withdrawListener = null;
        }
    }

    //监听刷新广播
    private BroadcastReceiver refreshReceiver;

    //注册刷新广播
    private void registerRefreshReceiver() {
        // The receiver is kept in a field so onDestroy can unregister the same instance.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fetchAccountInfo();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_refresh_user_ino");
        intentFilter.addAction("action_wd_apply_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);
    }

    //显示收益
    private void updateBalanceTexts() {
        // Reads the values cached in UserInfoManager; it does not fetch anything.
        cardBalanceView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getTotalIncome())));
        redPacketBalanceView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getAssetValue())));
    }

    //初始化fragment
    private void initFragments() {
        // The red packet fragment is shown first. The card fragment is added hidden, so switching
        // only needs hide and show. Fragments restored from saved state are reused.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof RedPacketFragment) {
                redPacketFragment = (RedPacketFragment) f;
            } else if (f instanceof CardWithdrawFragment2) {
                cardFragment = (CardWithdrawFragment2) f;
            }
        }
        // Saved state is reused only when both fragments were restored; the visible one is the
        // card fragment unless it is hidden.
        if (redPacketFragment != null && cardFragment != null) {
            currentFragment = cardFragment.isHidden() ? redPacketFragment : cardFragment;
            return;
        }
        currentFragment = redPacketFragment = new RedPacketFragment();
        cardFragment = new CardWithdrawFragment2();
        // commitAllowingStateLoss lets the transaction go through even if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, currentFragment)
                .add(R.id.fl_content, cardFragment)
                .hide(cardFragment)
                .commitAllowingStateLoss();
    }

    private void fetchAccountInfo() {
        SdkApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int httpCode, String response) {
                //获取数据
                UserInfo netInfo = UserInfo.parse(response);
                // A null parse keeps the cached info, but the texts are refreshed either way.
                if (netInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(netInfo);
                }
                //更新显示
                updateBalanceTexts();
            }

            // On failure, the balances already on screen stay as they are.
            @Override
            public void onFailure3(int code, String msg) {

            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back goes through finish, so the WithdrawManager listener is notified just as it is for
        // the back icon.
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tv_card_balance) {
            // The income text opens the card tab, and the asset text opens the red-packet tab.
            switchFragment(cardFragment);
        } else if (viewId == R.id.tv_red_packet_balance) {
            switchFragment(redPacketFragment);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_activity_withdraw2_main);

        findViewById(R.id.iv_back).setOnClickListener(this);
        cardBalanceView = findViewById(R.id.tv_card_balance);
        cardBalanceView.setOnClickListener(this);
        redPacketBalanceView = findViewById(R.id.tv_red_packet_balance);
        redPacketBalanceView.setOnClickListener(this);

        // The cached balances appear at once; fetchAccountInfo replaces them when its reply
        // arrives.
        updateBalanceTexts();

        //拉取一次数据
        fetchAccountInfo();

        //初始化Fragment
        initFragments();

        //注册刷新广播
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops broadcasts from calling fetchAccountInfo on a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    //启动Activity
    public static void start(Activity activity) {
        // Starts this screen from the given activity with an explicit intent that carries no
        // extras.
        activity.startActivity(new Intent(activity, WithdrawActivity.class));
    }

    private void switchFragment(Fragment target) {
        // Selecting the tab that is already current does nothing.
        if (currentFragment != target) {
            // A target not yet in the manager is added, and one already added is shown; both paths
            // hide the current tab with the same enter and exit animations.
            if (!target.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out, R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out)
                        .hide(currentFragment)
                        .add(R.id.fl_content, target)
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out, R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out)
                        .hide(currentFragment)
                        .show(target)
                        .commitAllowingStateLoss();
            }
            // currentFragment changes at once even though the commit runs later, so a quick second
            // tap compares against the new tab.
            currentFragment = target;
        }
    }
}
