/*
 * Lists withdraw options for request type 4 in a three-column grid and opens
 * WithdrawRedPacketDialog when an option with order status 0 is tapped. It builds on
 * BaseWithdrawFragment, whose titleView, recyclerView and checkInButton it fills in initViews.
 * loadData fetches the list, replaces records and notifies the adapter. The first loadData also
 * registers a receiver so that an apply-success broadcast reloads the list; onDestroy unregisters
 * it.
 */
package void_.short_.protected_.finally_.withdraw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.ScreenUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.to.tosdk.R;

import sdk.lifecycle.ActivityStack;
import app.user.UserInfoManager;
import app.withdraw.dialog.WithdrawRedPacketDialog;

import java.util.ArrayList;
import java.util.List;

public class WithdrawListFragment extends BaseWithdrawFragment implements OnItemClickListener<WithdrawConfigBean> {
    private WithdrawAdapter adapter;
    /**
     * Passed to the adapter; loadData refills this same list in place and then notifies the
     * adapter.
     */
    private List<WithdrawConfigBean> records = new ArrayList<>();
    /**
     * Null until the first loadData, which is what limits registration to a single time.
     */
    private BroadcastReceiver refreshReceiver;

    //注册广播
    private void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadData();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // Only apply-success reloads this list; the user-info refresh action is not handled here.
        intentFilter.addAction("action_wd_apply_success");
        LocalBroadcastManager.getInstance(ActivityStack.getApplication()).registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check skips unregistering when loadData never ran.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(ActivityStack.getApplication()).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void initViews() {
        titleView.setText(R.string.to_wd2_red_packet_title2);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // dp2px converts to pixels for the screen's density: 9dp on top and 14dp on each side.
        layoutParams.topMargin = ScreenUtils.dp2px(9.0F);
        layoutParams.leftMargin = layoutParams.rightMargin = ScreenUtils.dp2px(14.0F);
        recyclerView.setLayoutParams(layoutParams);
        adapter = new WithdrawAdapter(getContext(), R.layout.to_recycler_item_withdraw2_red_packet, records);
        adapter.setOnItemClickListener(this);
        // With three columns, seven options fill rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // This list has no check-in button.
        checkInButton.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        String userId = UserInfoManager.getInstance().getUserId();
        SdkApi.getWithdrawConfigList(UserInfoManager.getInstance().getToken(), userId, 4, new Callback2<String>() {
            @Override
            public void onSuccess2(int httpCode, String response) {
                WithdrawConfigList withdrawConfigList = WithdrawConfigList.parse(response);
                // adapter is null until initViews runs; a reply that comes first, or a failed
                // parse, leaves records unchanged.
                if (withdrawConfigList != null && withdrawConfigList.withdrawConfigs != null && adapter != null) {
                    records.clear();
                    records.addAll(withdrawConfigList.withdrawConfigs);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
            }
        });
        //注册刷新广播，只注册一次
        if (refreshReceiver == null) {
            // Registration happens on the first load, whether or not the request later succeeds.
            registerRefreshReceiver();
        }
    }

    @Override
    public void onItemClick(int position, WithdrawConfigBean data) {
        // Only status 0 opens the dialog; taps on items with any other status do nothing.
        if (data.getOrderStatus() == 0) {
            //点击了提现
            WithdrawRedPacketDialog.newInstance(getFragmentManager(), data);
        }
    }

    class WithdrawAdapter extends BaseRecyclerAdapter<WithdrawConfigBean> {

        public WithdrawAdapter(Context context, int layoutId, List<WithdrawConfigBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(BaseViewHolder holder, WithdrawConfigBean data, int position) {
            holder.setText(R.id.tv_amount, getString(R.string.to_wd_x_rmb, data.getIncome()));
            int imageRes;
            // Status 2 uses the done image, 0 uses no image, and any other value uses the checking
            // image.
            if (data.getOrderStatus() == 2) {
                imageRes = R.drawable.to_img_wd2_money_withdraw_done;
            } else if (data.getOrderStatus() == 0) {
                imageRes = -1;
            } else {
                imageRes = R.drawable.to_img_wd2_money_withdraw_checking;
            }
            ImageView imageView = holder.getView(R.id.iv_status);
            // -1 marks no image; clearing the drawable keeps a recycled holder from showing an
            // earlier item's icon.
            if (imageRes == -1) {
                imageView.setImageDrawable(null);
            } else {
                imageView.setImageResource(imageRes);
            }
        }
    }
}
