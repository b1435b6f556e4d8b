package com.lanlevio.cleaner.view.page.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.adscene.AdSceneClickListener;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lib.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;

import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.nativead.NativeAdPresenter;

/**
 * 退出页：用户在退出弹窗确认离开后打开（退出广告配置选择退出页而不是退出闪屏时），主界面随即关闭。
 * 页面显示感谢语和一条信息流广告，点击“退出”或返回键离开应用。
 */
public class EA extends BaseActivity {

    private static final AdScene adScene = AdScene.NATIVE_INTERNAL;

    private FrameLayout mAdContainer;

    private NativeAdPresenter mAdPresenter;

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
        title.setText(getString(R.string.exit_thanks, getString(R.string.app_name)));
        mAdContainer = findViewById(R.id.fl_ad);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        StatEventBuilder.create("quit_app_show_page").send();
        loadAd();
    }

    private void loadAd() {
        AdSlot2 adSlot = new AdSlot2.Builder()
                .setSlotId(adScene.getAdSceneId())
                .setSceneName(adScene.getAdSceneDesc())
                .setSize(ScreenUtils.px2dp(ScreenUtils.screenWidth - ScreenUtils.dp2px(32.0F)), 0)
                .build();
        AdManager.getInstance().loadNativeAd(this, adSlot, new AdSceneClickListener(adScene) {
            @Override
            public void onAdLoaded(NativeAdPresenter presenter, AdTraceInfo traceInfo, boolean fromPool) {
                super.onAdLoaded(presenter, traceInfo, fromPool);
                if (isFinishing()) {
                    return;
                }
                mAdPresenter = presenter;
                mAdPresenter.show(EA.this);
            }

            @Override
            public void onAdViewReady(View view) {
                super.onAdViewReady(view);
                if (isFinishing() || mAdContainer == null) {
                    return;
                }
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                mAdContainer.removeAllViews();
                mAdContainer.addView(view);
            }

            @Override
            public void onAdShown(View view) {
                super.onAdShown(view);
                StatEventBuilder.create("quit_app_show_ad").send();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdPresenter != null) {
            mAdPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdPresenter != null) {
            mAdPresenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
            mAdPresenter = null;
        }
        super.onDestroy();
    }
}
