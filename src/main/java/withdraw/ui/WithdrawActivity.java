/*
 * Hosts a two-page withdrawal screen: a tab strip drives a pager with a coins fragment at index 0
 * and a cash fragment at index 1, and the page to show comes from an int extra set by start.
 * Opening the screen and each tab tap report an analytics event for the current user. A local
 * broadcast with action "action_wd_exit" closes the screen. Each finish notifies the static
 * WithdrawManager callback with onReset, and onDestroy then clears that callback and unregisters
 * the receiver.
 */
package withdraw.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.to.base.network2.SdkApi;
import com.to.base.network2.EventParams;
import com.to.tosdk.R;
import com.to.withdraw.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.user.UserInfoManager;
import app.withdraw.WithdrawManager;
import app.lottery.WithdrawBaseActivity;
import app.lottery.withdraw.ui.fragment.coins.WithdrawCoinsFragment;
import app.sdk.withdraw.lottery.fragment.cash.WithdrawCashFragment;

/**
 * 提现首页
 */
public class WithdrawActivity extends WithdrawBaseActivity {
    /**
     * Key of the int extra naming the pager page; a missing extra falls back to page 0.
     */
    private static final String EXTRA_PAGE_INDEX = "extra_page_index";

    private TabLayout   tabLayout;
    private ViewPager   viewPager;
    private BroadcastReceiver exitReceiver;

    /**
     * Opens the screen at the given page; following the adapter's order, 0 is the coins page and 1
     * the cash page.
     */
    public static void start(Activity activity, int pageIndex) {
        Intent intent = new Intent(activity, WithdrawActivity.class);
        intent.putExtra(EXTRA_PAGE_INDEX, pageIndex);
        activity.startActivity(intent);
    }

    private void registerExitReceiver() {
        // Any broadcast matching the filter below closes this screen through the overridden
        // finish, so the reset callback still fires.
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, new IntentFilter("action_wd_exit"));
    }

    private void unregisterExitReceiver() {
        // Unregisters only when registerExitReceiver actually created a receiver.
        if (exitReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
        }
    }

    @Override
    public void finish() {
        // Runs after super.finish, so the callback hears onReset for back presses, the exit
        // broadcast and any other finish; onDestroy later sets the callback to null, so the reset
        // has to happen here first.
        super.finish();
        if (WithdrawManager.callback != null) {
            WithdrawManager.callback.onReset();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the back button through finish so it also triggers the reset callback.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_main);
        StatusBarUtil.void__8(this, 0, null);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        tabLayout.setupViewPager(viewPager);
        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Index 0 maps to one event id and every other index to the second; with two tabs
                // that is one id per tab.
                String eventId;
                if (index == 0) {
                    eventId = "1000000002";
                } else {
                    eventId = "1000000003";
                }
                EventParams params = new EventParams.EventParamsBuilder()
                        .setEventId(eventId)
                        .build();
                SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), params, null);
            }
        });
        // The adapter must be set before selectPageFromIntent, because ViewPager ignores
        // setCurrentItem while it has no adapter.
        viewPager.setAdapter(new WithdrawPagerAdapter(getSupportFragmentManager()));
        selectPageFromIntent(getIntent());
        registerExitReceiver();
        // Reports the screen-open event once per creation, after the exit receiver is in place.
        EventParams params = new EventParams.EventParamsBuilder()
                .setEventId("1000000001")
                .build();
        SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), params, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static callback so it is not kept after this screen is gone; finish
        // has already delivered onReset by this point.
        if (WithdrawManager.callback != null) {
            WithdrawManager.callback = null;
        }
        unregisterExitReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectPageFromIntent(intent);
    }

    private void selectPageFromIntent(Intent intent) {
        // ViewPager clamps out-of-range values, so a negative index shows page 0 and a large one
        // the last page.
        int index = intent.getIntExtra(EXTRA_PAGE_INDEX, 0);
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    private class WithdrawPagerAdapter extends FragmentPagerAdapter {
        /**
         * Both fragments are created up front, in a fixed order that matches the tab order and the
         * page indexes used by start.
         */
        private List<Fragment> fragments = new ArrayList<>();

        public WithdrawPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new WithdrawCoinsFragment());
            // 「我的现金」, the second tab of TabLayout
            fragments.add(new WithdrawCashFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
