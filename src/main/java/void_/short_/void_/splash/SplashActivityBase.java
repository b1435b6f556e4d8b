/*
 * Runs a full-screen splash screen that requests a splash ad in the first onResume, shows it in
 * the container as soon as it loads, and leaves through goNext. Subclasses supply slot ids, tags
 * and logo visibility; SplashResources supplies the optional logo and progress drawables. A
 * delayed MSG_TIME_OUT posted in onCreate ends the screen if no ad has shown by then, and an ad
 * error, a dismissal, or a click followed by a resume also route to goNext. goNext is deferred
 * while paused, may hand over to a second splash from DoubleSplashLoader, and otherwise clears the
 * handler and finishes.
 */
package void_.short_.void_.splash;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.config.AdConfigManager;
import com.to.adsdk.AdConfig;
import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.splash.AbstractSplashAdWrap;
import com.to.adsdk.view.ToSplashContainerLayout;
import com.to.adsdk.view.ToSplashProgressBar;
import com.to.base.common.LogUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.WeakHandler;
import com.to.tosdk.R;
import com.to.tosdk.SdkMarker;

/**
 * 广告内部展示使用的开屏Activity。参考{@link SplashResources}来配置开屏样式。
 */
public abstract class SplashActivityBase extends BaseSplashActivity implements WeakHandler.MessageListener,
        NativeAdCallback, SdkMarker {
    private static final String TAG = "InternalSplashAdActivity";

    /**
     * 如果{@link AdConfigManager#getSplashTimeoutMillis()}返回0，那么以此变量为超时时间。
     */
    private static final int DEFAULT_TIMEOUT = 7000;
    /**
     * Codes for messages sent through handler; MSG_TIME_OUT is ignored once an ad has shown, while
     * MSG_GO_NEXT always calls goNext.
     */
    private static final int MSG_TIME_OUT = 3;
    private static final int MSG_GO_NEXT = 1;

    private DoubleSplashLoader splashAd;
    private final WeakHandler handler = new WeakHandler(this);
    public boolean adClosed = false;
    /**
     * Cached result of getTimeout; 0 means it has not been resolved yet.
     */
    private int timeoutMillis;
    private ImageView logoView;
    private ToSplashProgressBar progressBar;
    /**
     * 是否已请求过广告。
     */
    private boolean adRequested;
    /**
     * Set when goNext is called while paused, so onResume can call goNext again.
     */
    private boolean pendingNext = false;
    /**
     * True between onPause and the next onResume.
     */
    private boolean stopped = false;
    /**
     * Set by onAdShow; keeps the timeout from ending the screen and is what isAdShown reports.
     */
    public boolean splashFinished = false;
    private ToSplashContainerLayout containerLayout;

    /**
     * 结合Class方式进行配置
     *
     * @return 二次广告位的slotId
     */
    protected abstract String getBackupAdSlotId();

    /**
     * 结合Class方式进行配置
     *
     * @return 对应广告位里面的slotId
     */
    protected abstract String getAdSlotId();

    /**
     * 结合Class方式进行配置
     *
     * @return true表示展示图标，false表示不展示
     */
    protected abstract boolean isLogoVisible();

    /**
     * 结合Class方式进行配置
     *
     * @return 对应广告位的广告标签
     */
    protected abstract String getAdTag();

    /**
     * 结合Class方式进行配置
     *
     * @return 二次广告位的广告标签
     */

    protected abstract String getBackupAdTag();

    /**
     * 加载广告
     */
    private void loadAd() {
        LogUtils.debug(TAG, "loadSplashAd");
        // The primary request uses the full screen size; the slot id goes in through setUserAgent
        // and the tag through setUnitId.
        AdConfig splashAdConfig = new AdConfig.Builder("10")
                .setUserAgent(getAdSlotId())
                .setWidth(ScreenUtils.screenWidth)
                .setHeight(ScreenUtils.screenHeight)
                .setUnitId(getAdTag()).build();
        AdConfig backupSplashAdConfig = null;
        // A backup config is built only when the backup slot id is non-empty (null counts as
        // empty); its height is 7/8 of the screen, multiplied before dividing, e.g. 1920 * 7 / 8 =
        // 1680.
        if (!TextUtils.isEmpty(getBackupAdSlotId())) {
            backupSplashAdConfig = new AdConfig.Builder("10")
                    .setUserAgent(getBackupAdSlotId())
                    .setWidth(ScreenUtils.screenWidth)
                    .setHeight(ScreenUtils.screenHeight * 7 / 8)
                    .setUnitId(getBackupAdTag()).build();
        }
        // Runs only once per activity instance, because onResume is the only caller and it checks
        // adRequested first.
        splashAd = new DoubleSplashLoader();
        splashAd.loadSplash(this, splashAdConfig, backupSplashAdConfig, containerLayout, this);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        logoView = findViewById(R.id.iv_start_page_img);
        progressBar = findViewById(R.id.progress_bar);
        containerLayout = findViewById(R.id.splash_container);
        // The logo and the progress bar are set up only when their resource id is non-zero and the
        // subclass wants the logo; otherwise they keep their layout defaults.
        if (SplashResources.backgroundResId != 0 && isLogoVisible()) {
            logoView.setBackgroundResource(SplashResources.backgroundResId);
            logoView.setVisibility(View.VISIBLE);
        }
        if (SplashResources.progressDrawableResId != 0 && isLogoVisible()) {
            progressBar.setProgressDrawable(ContextCompat.getDrawable(this, SplashResources.progressDrawableResId));
            // Counts down over the same duration as the MSG_TIME_OUT delay, since both take their
            // value from getTimeout.
            progressBar.startCountdown(getTimeout());
        }
    }

    /**
     * 根据配置自定义广告接口获取配置的时间，如果未配置则取默认超时时间。
     *
     * @return 超时时间
     */
    private int getTimeout() {
        // Resolved once: the configured value if non-zero, else DEFAULT_TIMEOUT; e.g. config 0
        // gives 7000 and config 5000 gives 5000. The cached value is then non-zero, so later calls
        // skip the lookup.
        if (timeoutMillis == 0) {
            timeoutMillis = AdConfigManager.getSplashTimeoutMillis() != 0
                    ? AdConfigManager.getSplashTimeoutMillis() : DEFAULT_TIMEOUT;
        }
        return timeoutMillis;
    }

    /**
     * 去到下一页
     */
    protected void goNext() {
        LogUtils.debug(TAG, "goNext", "mIsOnStopped", stopped);
        // While paused, only the request is remembered; onResume clears stopped and then calls
        // goNext again.
        if (stopped) {
            pendingNext = true;
            return;
        }
        if (splashAd != null) {
            boolean showResult = splashAd.checkShowSecondSplash(this, containerLayout);
            LogUtils.debug(TAG, "goNext", "showResult", showResult);
            // When the loader shows a second splash, the activity stays open and the pending
            // timeout message is kept.
            if (showResult) {
                return;
            }
        }
        // Removes every pending message, including MSG_TIME_OUT, before finishing, so none of them
        // calls goNext afterwards.
        handler.removeCallbacksAndMessages(null);
        finish();
    }


    @Override
    public void onAdClicked(AdTraceInfo adTraceInfo) {
        // Marks the ad as done so that the next onResume calls goNext.
        adClosed = true;
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_NEXT:
                LogUtils.debug(TAG, "MSG_GO_NEXT", "goNext");
                goNext();
                break;
            case MSG_TIME_OUT:
                // Once onAdShow has run, the timeout no longer ends the screen; leaving is then up
                // to onAdDismissed.
                if (!splashFinished) {
                    LogUtils.debug(TAG, "MSG_TIME_OUT", "goNext");
                    goNext();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate");
        //全屏展示开屏广告，去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        // setContentView comes after requestWindowFeature because Android rejects feature requests
        // once content has been added.
        setContentView(R.layout.to_activity_base_inter_splash);
        initViews();
        //超时后走下一页
        Message timeoutMsg = new Message();
        timeoutMsg.what = MSG_TIME_OUT;
        // The timeout is counted from onCreate, before the ad is even requested in onResume.
        handler.sendMessageDelayed(timeoutMsg, getTimeout());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back and Home are consumed so those keys do not leave the splash; all other keys get
            // the default handling.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until onResume, goNext only sets pendingNext.
        stopped = true;
        LogUtils.debug(TAG, "onPause");
        if (splashAd != null) {
            splashAd.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the goNext call below so that call is not deferred again.
        stopped = false;
        LogUtils.debug(TAG, "onResume");
        if (splashAd != null) {
            splashAd.onResume();
        }
        //在onResume中加载广告
        if (!adRequested) {
            // Set before loading so that later resumes never request a second time.
            adRequested = true;
            loadAd();
        }
        // 暂停期间需要走下一页，或广告已关闭时，走下一页
        if (pendingNext || adClosed) {
            goNext();
        }
    }

    @Override
    protected boolean isAdShown() {
        return splashFinished;
    }

    @Override
    public void onAdDismissed(AdTraceInfo adTraceInfo) {
        goNext();
    }

    @Override
    public void onAdShow(AdTraceInfo adTraceInfo) {
        splashFinished = true;
        // The logo is hidden only when the progress bar reports that it has finished.
        progressBar.setFinished(new ToSplashProgressBar.FinishListener() {
            @Override
            public void onFinish2() {
                logoView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onAdRequest(AdTraceInfo adTraceInfo) {

    }

    @Override
    public void onAdLoaded(AbstractSplashAdWrap splashAdWrap, AdTraceInfo adTraceInfo) {
        // The loaded ad is shown right away, in the same container that was passed to the loader.
        splashAdWrap.showAd(this, containerLayout);
    }

    @Override
    public void onAdError(AdError2 adError, AdTraceInfo adTraceInfo) {
        // Posts MSG_GO_NEXT instead of calling goNext directly, so goNext runs later from
        // handleMsg; if goNext runs first for another reason, its removeCallbacksAndMessages drops
        // this message.
        Message msg = new Message();
        msg.what = MSG_GO_NEXT;
        handler.sendMessage(msg);
    }
}
