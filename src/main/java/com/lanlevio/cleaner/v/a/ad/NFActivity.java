/*
 * Loads a native ad for NATIVE_RESULT_BACK when the page is created and arms a timeout on the main
 * thread. The close button is revealed when the ad view arrives. onAdShown marks the ad as shown,
 * cancels the timeout and reports it to SGM with the source passed in by startWithExtra. Once an
 * ad has been shown, only the close button, the back key or the ad's own close ends the page.
 * onDestroy removes any pending timeout.
 */
package com.lanlevio.cleaner.v.a.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lanlevio.cleaner.view.page.guide.SGM;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import ads.model.AdError2;

/**
 * 功能返回信息流页：一个功能的结果页关闭时打开，展示“信息流-功能返回”广告位的一条信息流广告。
 * 广告在限定时间内没有展示出来，或加载失败，本界面直接关闭，用户不会看到空白页。
 */
public class NFActivity extends NativeAdActivity {

    /**
     * How long the page waits for the ad view before it closes itself. The ad layer gives no
     * callback at all when it is not initialised, so the wait must end on its own.
     */
    private static final long AD_WAIT_MS = 3000;

    /**
     * Handed to AdListener; NativeAdActivity.loadAd takes the slot id and scene name from it.
     */
    private static final AdScene adScene = AdScene.NATIVE_RESULT_BACK;

    private View mCloseView;

    /**
     * Set only in onAdShown. Both the timeout and onAdFailed check it, so a failure reported after
     * display does not close an ad the user is looking at.
     */
    private boolean mAdShown;

    /**
     * The source the finished function was opened from (see SplashIntents).
     */
    private int mSourceType;

    /**
     * Bound to the main looper, so the timeout runs on the UI thread, where finish is called and
     * mAdShown is written.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mAdShown) {
                finish();
            }
        }
    };

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    /**
     * @param sourceType 打开功能界面的来源（SplashIntents 的来源值），应用外弹窗来源会统计广告展示
     */
    public static void startWithExtra(Context context, @SplashIntents.SplashSource int sourceType) {
        Intent intent = createIntent(context);
        SplashIntents.putSplashFrom(intent, sourceType);
        context.startActivity(intent);
    }

    private static Intent createIntent(Context context) {
        Intent intent = new Intent(context, NFActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_feed;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Read once. SGM only names popup types 6 to 10, so the show_ad event is sent only for
        // those sources.
        mSourceType = SplashIntents.getSplashFrom(getIntent());
        mCloseView = findViewById(R.id.tv_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The close button appears together with the ad.
        mCloseView.setVisibility(View.INVISIBLE);
        loadAd();
        // Armed after loadAd. Example: an ad shown at 1.2 s removes the runnable; if nothing is
        // shown by 3 s, the page finishes.
        mHandler.postDelayed(mTimeoutRunnable, AD_WAIT_MS);
    }

    private void loadAd() {
        loadAd(new AdListener(adScene) {
            @Override
            public void onAdViewReady(View view) {
                super.onAdViewReady(view);
                // An ad view that arrives after the page has begun closing does not reveal the
                // button.
                if (!isFinishing()) {
                    mCloseView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdShown(View view) {
                super.onAdShown(view);
                mAdShown = true;
                // Once the ad is shown, the timeout must not close the page.
                mHandler.removeCallbacks(mTimeoutRunnable);
                SGM.onShowAd(mSourceType);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }

            @Override
            public void onAdFailed(AdError2 error) {
                super.onAdFailed(error);
                // A failure after display is ignored; the page stays until the user closes it.
                if (!mAdShown) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTimeoutRunnable);
        super.onDestroy();
    }
}
