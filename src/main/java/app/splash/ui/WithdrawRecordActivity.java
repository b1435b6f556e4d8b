/*
 * Screen listing the user's withdrawal records, fetched page by page from
 * ApiHelper.getWithdrawRecords. onCreate wires the back button, builds a CommonAdapter over the
 * records list and calls loadRecords. Each successful response is parsed, appended to records and
 * shown, then the next page is requested. Loading stops on a failure or an unparsable response,
 * and error code 100015 on the first page shows the empty view.
 */
package app.splash.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.manager.account.AccountManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DensityUtil;
import com.to.base.common.StatusBarUtil;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.ApiHelper;
import com.to.base.network2.WithdrawRecord;
import com.to.base.network2.WithdrawRecordPage;
import com.to.base.ui.widget.recycler.CommonAdapter;
import com.to.base.ui.widget.recycler.CommonViewHolder;
import com.to.tosdk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WithdrawRecordActivity extends RecordActivityBase implements View.OnClickListener {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WithdrawRecordActivity.class);
        activity.startActivity(intent);
    }
    
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Passed to the adapter and only ever grown by addAll, so earlier pages stay listed as new
     * ones arrive.
     */
    private List<WithdrawRecord> records = new ArrayList<>();
    /**
     * One-based page index; it advances only after a successful page and is never reset.
     */
    private int page = 1;

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        // Tracking runs for every click, including after finish on the back button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_record_list);

        StatusBarUtil.setStatusBar(this, 0, findViewById(R.id.fl_title));

        findViewById(R.id.iv_back).setOnClickListener(this);

        emptyView = ((TextView)findViewById(R.id.tv_no_records));

        recyclerView = ((RecyclerView)findViewById(R.id.recycler_view));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // One formatter is shared by all rows. Locale.US fixes the digit and separator output
        // whatever the device locale, and Date reads createTime as epoch milliseconds.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        adapter = new CommonAdapter<WithdrawRecord>(this,
                R.layout.to_recycler_item_withdraw_record, records) {
            @Override
            public void convert(CommonViewHolder holder, WithdrawRecord record, int position) {

                // The first row gets 28dp of top padding and every other row 12dp; left, right and
                // bottom padding keep their layout values.
                int padding = DensityUtil.dp2px(position == 0 ? 28f : 12);
                View itemView = holder.itemView;
                itemView.setPadding(itemView.getPaddingLeft(), padding, itemView.getPaddingRight(),
                        itemView.getPaddingBottom());

                holder.setText(R.id.tv_timestamp, format.format(new Date(record.getCreateTime())));

                holder.setText(R.id.tv_serial_num,
                        getString(R.string.to_wd_apply_serial_num, record.getSerialNumber()));

                holder.setText(R.id.tv_cash_amount, getString(R.string.to_wd_plus_x_rmb, record.getAmount()));

                holder.setText(R.id.tv_status, record.getStatus());
            }
        };
        recyclerView.setAdapter(adapter);
        loadRecords();

    }

    private void loadRecords() {
        ApiHelper.getWithdrawRecords(
                AccountManager.getInstance().getToken(),
                AccountManager.getInstance().getUserInfo().getId(),
                page,
                new ApiCallback<String>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Only a first-page failure with that code reveals the empty view; a
                        // failure on a later page just ends loading and keeps the rows already
                        // loaded.
                        if (page == 1 && 100015 == errorCode) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String recordsString) {
                        WithdrawRecordPage recordGroup = WithdrawRecordPage.parse(recordsString);
                        // Returning here also stops paging, since the next request is only made
                        // further down.
                        if (recordGroup == null || recordGroup.recordList == null
                                || adapter == null) {
                            return;
                        }
                        // Example: if page 1 returns 10 records and page 2 returns 5, records
                        // holds 15 and page is 3 when the third request is sent.
                        records.addAll(recordGroup.recordList);
                        adapter.notifyDataSetChanged();
                        // Keep requesting the next page until a request fails
                        page++;
                        loadRecords();
                    }
                });
    }

}
