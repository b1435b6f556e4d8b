/*
 * Lists the user's withdrawal records. onCreate binds a RecyclerView adapter to the shared records
 * list and then calls loadNextPage. Each successful page is appended to that list and the
 * following page is requested at once. If the very first page fails with code 100015, the
 * empty-list text is shown instead.
 */
package app.lottery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.ScreenUtils;
import com.jaeger.library.StatusBarUtil;
import com.to.base.network2.Callback2;
import com.to.base.network2.RedPacketItem;
import com.to.base.network2.RedPacketItemList;
import com.to.base.network2.SdkApi;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.to.tosdk.R;
import app.user.UserInfoManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WithdrawRecordActivity extends WithdrawBaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private List<RedPacketItem> records = new ArrayList<>();
    /**
     * The next page number to request. It starts at 1 and goes up only after a page arrives, so it
     * equals 1 until the first success.
     */
    private int page = 1;
    private TextView emptyText;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WithdrawRecordActivity.class);
        activity.startActivity(intent);
    }

    // loads pages one after another until the server returns no more records
    private void loadNextPage() {
        // Needs the stored user info to be non-null, since its system user id is read before the
        // request is sent.
        SdkApi.getWithdrawList(UserInfoManager.getInstance().getToken(),
                UserInfoManager.getInstance().getUserInfo().getSysUserId(), page, new Callback2<String>() {
                    @Override
                    public void onSuccess2(int code, String data) {
                        RedPacketItemList list = RedPacketItemList.parse(data);
                        // A null parse or a null item list ends the chain; the adapter is always
                        // assigned before the first request.
                        if (list != null && list.items != null && adapter != null) {
                            records.addAll(list.items);
                            // The adapter holds this same list, so appending and notifying is
                            // enough to show the new rows.
                            adapter.notifyDataSetChanged();
                            page++;
                            loadNextPage();
                        }
                    }

                    @Override
                    public void onFailure3(int code, String message) {
                        // The empty text appears only when the first page fails with this code; a
                        // failure on a later page, such as page 3, leaves the rows already loaded
                        // on screen.
                        if (page == 1 && 100015 == code) {
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_record_list);
        StatusBarUtil.void__8(this, 0, findViewById(R.id.fl_title));

        findViewById(R.id.iv_back).setOnClickListener(this);

        emptyText = (TextView)findViewById(R.id.tv_no_records);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Declared final so the adapter's convert method can capture it; rows show the full date
        // and time.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        adapter = new BaseRecyclerAdapter<RedPacketItem>(this, R.layout.to_recycler_item_withdraw_record, records) {

            @Override
            public void convert(BaseViewHolder holder, RedPacketItem item, int position) {
                // Rows are recycled, so top padding is set again on every bind: 28 dp for the
                // first row and 12 dp for the rest, keeping the other three sides.
                int paddingV = position == 0 ? ScreenUtils.dp2px(28) : ScreenUtils.dp2px(12);
                View itemView = holder.itemView;
                itemView.setPadding(itemView.getPaddingLeft(), paddingV, itemView.getPaddingRight(), itemView.getPaddingBottom());

                holder.setText(R.id.tv_timestamp, dateFormat.format(new Date(item.getCreateTime())));
                holder.setText(R.id.tv_serial_num, getString(R.string.to_wd_apply_serial_num, item.getSerialNum()));
                holder.setText(R.id.tv_cash_amount, getString(R.string.to_wd_plus_x_rmb, item.getAmount()));
                holder.setText(R.id.tv_status, item.getStatusText());
            }
        };
        recyclerView.setAdapter(adapter);
        loadNextPage();
    }
}
