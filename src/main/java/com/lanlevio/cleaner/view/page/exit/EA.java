/*
 * Sets the thanks title with the app name, makes tv_close finish the page, and loads one
 * NATIVE_INTERNAL native ad through NativeAdActivity. Stat events are sent when the page shows and
 * when its ad is shown. Unlike NFActivity it never closes on its own: without an ad, the page
 * simply stays with its title and close button.
 */
package com.lanlevio.cleaner.view.page.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.v.a.ad.NativeAdActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 退出页：用户在退出弹窗确认离开后打开（退出广告配置选择退出页而不是退出闪屏时），主界面随即关闭。
 * 页面显示感谢语和一条信息流广告，点击“退出”或返回键离开应用。
 */
public class EA extends NativeAdActivity {

    private static final AdScene adScene = AdScene.NATIVE_INTERNAL;

    public static void start(Activity from) {
        Intent intent = new Intent(from, EA.class);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        TextView title = findViewById(R.id.tv_title);
        // exit_thanks takes the app name as its format argument.
        title.setText(getString(R.string.exit_thanks, getString(R.string.app_name)));
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Sent on every creation, recreation included.
        StatEventBuilder.create("quit_app_show_page").send();
        loadAd();
    }

    private void loadAd() {
        // Only onAdShown is added, so a failed load leaves the page as it is.
        loadAd(new AdListener(adScene) {
            @Override
            public void onAdShown(View view) {
                super.onAdShown(view);
                StatEventBuilder.create("quit_app_show_ad").send();
            }
        });
    }
}
