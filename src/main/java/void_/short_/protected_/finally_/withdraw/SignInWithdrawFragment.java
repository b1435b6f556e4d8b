/*
 * Shows a seven-day sign-in grid and lets the user claim the next pending day. loadData fetches
 * the records, and updateSignInList either fills the shared signInList or, when no record is
 * pending, hides this fragment and shows WeekSignInFragment. A button tap runs submitSignIn, which
 * claims the first record with status 1, marks it done locally, redraws that cell and broadcasts a
 * user-info refresh. The adapter and submitSignIn read the same signInList instance.
 */
package void_.short_.protected_.finally_.withdraw;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.IncomeRecord;
import com.to.base.network2.ItemList;
import com.to.base.network2.SdkApi;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.to.tosdk.R;
import sdk.lifecycle.ActivityStack;
import app.user.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class SignInWithdrawFragment extends BaseWithdrawFragment implements View.OnClickListener {
    /**
     * The array's length of 7 sets how many records loadData accepts, which grid position spans
     * two columns, and the label for each position.
     */
    private static final String[] dayLabels = {"第一天", "第二天", "第三天", "第四天", "第五天", "第六天", "第七天"};
    private SignInAdapter adapter;
    /**
     * This one list is handed to the adapter and updated in place, so submitSignIn and the adapter
     * always see the same records.
     */
    private List<IncomeRecord> signInList = new ArrayList<>();

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // On a fast repeat tap the click is still tracked, but no sign-in is sent.
        if (DeviceUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        submitSignIn();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitSignIn() {
        // Until loadData has filled the list, a tap does nothing.
        if (signInList == null || signInList.isEmpty()) return;
        IncomeRecord signInInfo = null;
        // Status 1 means the day is still pending; the first such record in list order is the day
        // to claim.
        for (IncomeRecord record : signInList) {
            if (record.getStatus() == 1) {
                signInInfo = record;
                break;
            }
        }
        if (signInInfo == null) {
            return;
        }
        // If no user info is loaded, an empty user id is sent.
        String userId = "";
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            userId = UserInfoManager.getInstance().getUserId();
        }
        final IncomeRecord finalSignInInfo = signInInfo;
        SdkApi.addAward(UserInfoManager.getInstance().getToken(), userId, String.valueOf(signInInfo.getIncome()), signInInfo.getId(), 2, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String msg) {
                ToastUtils.show("成功签到");
                // Setting status 0 locally shows the done marker without reloading. It also makes
                // the next tap pick the following pending day.
                finalSignInInfo.setStatus(0);
                int pos = signInList.indexOf(finalSignInInfo);
                adapter.notifyItemChanged(pos);
                LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                        .sendBroadcast(new Intent("action_refresh_user_ino"));
            }

            @Override
            public void onFailure3(int code, String msg) {
                // On failure the server message is shown and the record stays at status 1, so the
                // user can tap again.
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void initViews() {
        titleView.setText(R.string.to_wd2_card_title2);
        titleView.setBackgroundResource(R.drawable.to_img_wd2_money_title_phonecard);
        // The cast assumes the RecyclerView's parent uses margin-capable layout params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        lp.topMargin = ScreenUtils.dp2px(9.0F);
        lp.leftMargin = lp.rightMargin = ScreenUtils.dp2px(4.0F);
        recyclerView.setLayoutParams(lp);
        adapter = new SignInAdapter(getContext(), R.layout.to_recycler_item_withdraw2_card, signInList);
        // There are 4 columns and the last item spans 2. Positions 0–3 fill row one, and positions
        // 4 and 5 plus a two-wide position 6 fill row two exactly.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == dayLabels.length - 1 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        checkInButton.setVisibility(View.VISIBLE);
        checkInButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // A response is applied only if it parses and holds exactly seven items. Any other size,
        // or a failure, leaves the list unchanged with no message.
        SdkApi.getListPayCostConfig(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String msg) {
                ItemList itemList = ItemList.parse(msg);
                if (itemList != null) {
                    List<IncomeRecord> items = itemList.items;
                    if (items != null && items.size() == dayLabels.length) {
                        updateSignInList(itemList.items);
                    }
                }
            }

            @Override
            public void onFailure3(int code, String msg) {

            }
        });
    }

    private void updateSignInList(List<IncomeRecord> items) {
        // once no day is left to sign in, the after-week fragment replaces this one
        boolean allChecked = true;
        for (IncomeRecord item : items) {
            if (item.getStatus() == 1) {
                allChecked = false;
                break;
            }
        }
        // getFragmentManager returns null once the fragment is detached, so a late callback does
        // nothing.
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        // The cast requires the fragment in fragment_after_week to be a WeekSignInFragment.
        WeekSignInFragment fragment = (WeekSignInFragment) fm.findFragmentById(R.id.fragment_after_week);
        if (allChecked) {
            // commitAllowingStateLoss lets the network callback commit even after the activity has
            // saved its state.
            fm.beginTransaction().hide(this).show(fragment).commitAllowingStateLoss();
        } else {
            // While days remain pending, the week fragment is hidden, and the items are copied
            // into the existing list instead of replacing it.
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
            this.signInList.clear();
            this.signInList.addAll(items);
            adapter.setData(signInList);
        }
    }

    private void resetState() {
    }

    private void releaseResources() {
    }

    class SignInAdapter extends BaseRecyclerAdapter<IncomeRecord> {
        public SignInAdapter(Context context, int layoutId, List<IncomeRecord> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(BaseViewHolder holder, IncomeRecord item, int pos) {
            // The amount is formatted through a string resource that takes the record's income as
            // text.
            holder.setText(R.id.tv_amount, SignInWithdrawFragment.this.getString(R.string.to_wd_x_rmb, String.valueOf(item.getIncome())));
            holder.setText(R.id.tv_sign_in_day, dayLabels[pos]);
            ImageView img = holder.getView(R.id.iv_bg);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // The last day gets a wider background, matching its two-column span.
            if (pos == dayLabels.length - 1) {
                img.setImageResource(R.drawable.to_img_wd2_money_signin_card_bg_b);
            } else {
                img.setImageResource(R.drawable.to_img_wd2_money_signin_card_bg);
            }
            // INVISIBLE keeps the marker's space, so pending and claimed cells keep the same
            // layout.
            holder.getView(R.id.iv_status).setVisibility(item.getStatus() == 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
