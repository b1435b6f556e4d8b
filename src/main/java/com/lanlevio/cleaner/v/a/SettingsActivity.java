/*
 * Builds the settings list. createSettingItems supplies three icon-and-text rows, NameIconAdapter
 * draws them with item_settings, and the activity is its own click listener. onItemClick picks the
 * screen by the row's text resource, not by its position, so rows can be reordered without
 * touching the switch. The back arrow and status bar padding come from ToolBarActivity through
 * super.initData.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.IconTextRes;
import com.lanlevio.cleaner.view.adapter.NameIconAdapter;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面，从首页标题栏左侧图标进入。每一行打开一个已有的界面：通知栏设置、意见反馈和关于我们。
 * 权限修复由首页标题栏右侧图标进入，用户协议和隐私政策在关于我们界面。
 */
public class SettingsActivity extends ToolBarActivity implements OnItemClickListener<IconTextRes> {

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
    protected void initData(@Nullable Bundle savedInstanceState) {
        // super first, because ToolBarActivity binds the header and its back arrow there.
        super.initData(savedInstanceState);
        mRecyclerView = findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is built fresh on every creation, and the adapter owns it from here.
        BaseRecyclerAdapter<IconTextRes> adapter = new NameIconAdapter(this, R.layout.item_settings, createSettingItems());
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The order here is the order on screen; onItemClick matches the rows by textRes.
     */
    private List<IconTextRes> createSettingItems() {
        List<IconTextRes> items = new ArrayList<>();
        items.add(new IconTextRes(R.drawable.ic_home_tool_notify0, R.string.settings_notification));
        items.add(new IconTextRes(R.drawable.placeholder_circle, R.string.settings_feedback));
        items.add(new IconTextRes(R.drawable.icon_top_0, R.string.settings_about));
        return items;
    }

    @Override
    public void onItemClick(int position, IconTextRes item) {
        // A new row needs both an entry in createSettingItems and a case here. A row with no case
        // falls to default and does nothing, and two rows with the same textRes would open the
        // same screen.
        switch (item.textRes) {
            case R.string.settings_notification:
                NotificationSettingActivity.start(this);
                break;
            case R.string.settings_feedback:
                FeedbackActivity.start(this);
                break;
            case R.string.settings_about:
                AboutActivity.start(this);
                break;
            default:
                break;
        }
    }
}
