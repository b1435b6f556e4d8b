package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.IconTextRes;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.view.adapter.NameIconAdapter;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.RecyclerAdapters;
import com.lib.common.utils.ToastUtils;
import com.to.tosdk.statement.AppStatementHelper;

import java.util.ArrayList;
import java.util.List;

import app.webview.WebViewActivity;

/**
 * 设置界面，从首页标题栏左侧图标进入。每一行打开一个已有的界面：通知栏设置、权限修复、意见反馈、
 * 用户协议、隐私政策和关于我们。
 */
public class SettingsActivity extends BaseActivity implements RecyclerAdapters.OnItemClickListener<IconTextRes> {

    private CommonHeaderView mHeaderView;

    private RecyclerView mRecyclerView;

    /**
     * 启动当前界面
     *
     * @param from 起始的界面
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, SettingsActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected View getStatusBarTarget() {
        return findViewById(R.id.tool_bar);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHeaderView = findViewById(R.id.tool_bar);
        mRecyclerView = findViewById(R.id.recycler_view);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerAdapters.BaseAdapter<IconTextRes> adapter = new NameIconAdapter(this, R.layout.item_settings, createSettingItems());
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The order here is the order on screen; onItemClick matches the rows by textRes.
     */
    private List<IconTextRes> createSettingItems() {
        List<IconTextRes> items = new ArrayList<>();
        items.add(new IconTextRes(R.drawable.ic_home_tool_notify0, R.string.settings_notification));
        items.add(new IconTextRes(R.drawable.ic_home_permission, R.string.settings_permission));
        items.add(new IconTextRes(R.drawable.placeholder_circle, R.string.settings_feedback));
        items.add(new IconTextRes(R.drawable.ic_setting_agreement, R.string.user_agreement));
        items.add(new IconTextRes(R.drawable.ic_setting_privacy, R.string.privacy_policy));
        items.add(new IconTextRes(R.drawable.icon_top_0, R.string.settings_about));
        return items;
    }

    @Override
    public void onItemClick(int position, IconTextRes item) {
        switch (item.textRes) {
            case R.string.settings_notification:
                NotificationSettingActivity.start(this);
                break;
            case R.string.settings_permission:
                PActivity.start(this);
                break;
            case R.string.settings_feedback:
                FeedbackActivity.start(this);
                break;
            case R.string.user_agreement:
                openStatement(AppStatementHelper.getUserAgreement(), item.textRes);
                break;
            case R.string.privacy_policy:
                openStatement(AppStatementHelper.getPrivacyPolicy(), item.textRes);
                break;
            case R.string.settings_about:
                AboutActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * The statement URLs come from the SDK config or the defaults given at init; without one a
     * toast is shown instead, as on the about page.
     */
    private void openStatement(String url, int titleRes) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(getString(R.string.settings_config_error));
            return;
        }
        WebViewActivity.start(this, url, getString(titleRes));
    }
}
