/*
 * Screen with two permission rows, one for FreeService and one for the live wallpaper, plus a tip
 * line showing whether both are fixed. Each row runs its own fix and calls back when it succeeds;
 * the callback sends a stat event and refreshes the tip. Returning to the screen makes both rows
 * recheck, and destroying it cancels those rechecks.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.v.widget.permission.BasePermissionView;

/**
 * 权限修复界面：列出垃圾清理权限（无障碍服务 FreeService）和壁纸清理（动态壁纸服务）两行。
 * 每行点击后自己去修复；回到本界面时各行重新检查一次结果。
 */
public class PActivity extends ToolBarActivity {

    private TextView mTvTips;

    private BasePermissionView mFreeView;

    private BasePermissionView mPaperView;

    /**
     * 启动当前界面
     *
     * @param from 起始的界面
     */
    public static void start(Activity from) {
        // No flags are added, so the screen opens in the caller's task.
        Intent intent = new Intent(from, PActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mTvTips = findViewById(R.id.tv_tips);
        mFreeView = findViewById(R.id.permission_free);
        mPaperView = findViewById(R.id.permission_paper);

        // This event name is the same one FreeService sends when it connects, so one fix can
        // produce two such events.
        mFreeView.setPermissionCallback(new BasePermissionView.PermissionCallback() {
            @Override
            public void onFixed() {
                StatEventBuilder.create("click_permission_accessibility_assistance_succeed").send();
                updateTips();
            }
        });
        mPaperView.setPermissionCallback(new BasePermissionView.PermissionCallback() {
            @Override
            public void onFixed() {
                StatEventBuilder.create("set_permission_wall_paper_succeed").send();
                updateTips();
            }
        });
        // Sets the first tip before any row reports back.
        updateTips();
    }

    /**
     * The user comes back here from the accessibility settings or the wallpaper picker; each row
     * whose fix was started checks its state again after its own delay.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after initData.
        mFreeView.scheduleRecheck();
        mPaperView.scheduleRecheck();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, so no recheck runs against the finished activity.
        mFreeView.cancelRecheck();
        mPaperView.cancelRecheck();
        super.onDestroy();
    }

    private void updateTips() {
        // The all-fixed text needs both rows; with only one row fixed, the general tips still
        // show.
        if (mFreeView.isFixed() && mPaperView.isFixed()) {
            mTvTips.setText(R.string.permission_all_fixed);
        } else {
            mTvTips.setText(R.string.permission_tips);
        }
    }
}
