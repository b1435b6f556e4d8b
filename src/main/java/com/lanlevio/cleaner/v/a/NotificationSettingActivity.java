/*
 * Shows a notification setting screen with one on/off switch image under a header whose back icon
 * finishes the activity. The switch always starts on when the screen opens, and each tap flips the
 * field and swaps the icon; nothing in this class stores the value.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.StatusBarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NotificationSettingActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.btn_switch)
    ImageView mBtnSwitch;

    private boolean mSwitchOn;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NotificationSettingActivity.class);
        activity.startActivity(intent);
    }

    private void initSwitchOn() {
        // The starting state is fixed to on, not read from any setting.
        mSwitchOn = true;
        mBtnSwitch.setImageResource(mSwitchOn ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        // Returns false so the status bar is configured here, below, through StatusBarUtil with a
        // transparent color.
        return false;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        StatusBarUtil.void__4(this, Color.TRANSPARENT, 0);
        StatusBarUtil.final__7(this);

        // Runs after the status bar setup so the header padding can account for the transparent
        // bar.
        StatusBarUtils.adjustHeaderPadding(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });

        initSwitchOn();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    @OnClick(R.id.btn_switch)
    @SensorsDataInstrumented
    public void onClick(View v) {
        mSwitchOn = !mSwitchOn;
        mBtnSwitch.setImageResource(mSwitchOn ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
        // Reports the tap to the Sensors Data analytics SDK after the icon has already changed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
