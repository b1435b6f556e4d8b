/*
 * Shows the about screen: a header whose left icon closes it, the app's version name, and a
 * two-row list whose taps open the user agreement or privacy policy page in WebViewActivity.
 * initData wires the header, version text and list, and the activity itself is the list's click
 * listener. Three fast taps on the app icon show the install channel in a toast, counted in
 * clickCount across calls to onIconClick.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.ChannelUtil;
import com.lanlevio.cleaner.model.IconTextRes;
import com.lanlevio.cleaner.view.adapter.NameIconAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.StatusBarUtils;
import com.lib.common.utils.ToastUtils;
import com.to.tosdk.statement.AppStatementHelper;

import java.util.ArrayList;
import java.util.List;

import app.webview.WebViewActivity;

/**
 * 关于界面
 *
 */
public class AboutActivity extends BaseActivity implements OnItemClickListener<IconTextRes> {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_version_name)
    TextView mTvVersionName;

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.void__4(this, 0, 0);
        StatusBarUtil.final__7(this);
        StatusBarUtils.adjustHeaderPadding(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        // The version_name string is a format with one argument, filled with the name
        // AppUtils.getVersionName returns.
        mTvVersionName.setText(getString(R.string.version_name, AppUtils.getVersionName(this)));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows come from createSettingItems, each row uses item_settings, and taps come back to
        // onItemClick.
        BaseRecyclerAdapter<IconTextRes> adapter = new NameIconAdapter(this, R.layout.item_settings, createSettingItems());
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * List order is display order, agreement first and privacy second; each row pairs a drawable
     * with the string id that onItemClick later switches on.
     */
    private List<IconTextRes> createSettingItems() {
        List<IconTextRes> models = new ArrayList<>();
        models.add(new IconTextRes(R.drawable.ic_setting_agreement, R.string.user_agreement));
        models.add(new IconTextRes(R.drawable.ic_setting_privacy, R.string.privacy_policy));
        return models;
    }

    /**
     * Opens the page for the tapped row, taking its URL from AppStatementHelper and its title from
     * the row's own text.
     */
    @Override
    public void onItemClick(int position, IconTextRes iconTextRes) {
        // Both URLs must be non-empty before either row opens, so an empty privacy URL also blocks
        // the agreement row and only the toast appears.
        if (TextUtils.isEmpty(AppStatementHelper.getPrivacyPolicy()) || TextUtils.isEmpty(AppStatementHelper.getUserAgreement())) {
            ToastUtils.showToast("配置错误");
            return;
        }
        // Dispatch is by the row's string id, not by position, so reordering rows in
        // createSettingItems needs no change here; any other id does nothing.
        switch (iconTextRes.textRes) {
            case R.string.privacy_policy:
                WebViewActivity.start(this, AppStatementHelper.getPrivacyPolicy(), getString(iconTextRes.textRes));
                break;
            case R.string.user_agreement:
                WebViewActivity.start(this, AppStatementHelper.getUserAgreement(), getString(iconTextRes.textRes));
                break;
        }
    }

    /**
     * 启动当前界面
     *
     * @param from 起始的界面
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, AboutActivity.class);
        from.startActivity(intent);
    }

    /**
     * Run of consecutive fast taps on the app icon; set back to 0 once the toast fires.
     */
    private int clickCount = 0;

    /**
     * A tap extends the run only when AppUtils.isFastDoubleClick reports it fast; otherwise the
     * run restarts at 1. Example: a slow tap gives 1, a fast tap 2, another fast tap 3, which
     * shows the channel and resets to 0; a slow tap anywhere in between drops it back to 1.
     */
    @OnClick(R.id.iv_app_icon)
    public void onIconClick() {
        if (AppUtils.isFastDoubleClick()) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        if (clickCount != 3) {
            return;
        }
        clickCount = 0;
        Toast.makeText(this, ChannelUtil.getChannel(this), Toast.LENGTH_SHORT).show();
    }


}
