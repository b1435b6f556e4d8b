package app.telvilor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.adscene.AdSceneLaunchHandler;
import com.lanlevio.cleaner.function.chat.InstalledAppsViewModel;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.model.NamedTimedFlag;
import com.lanlevio.cleaner.function.model.ValueHolder;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lanlevio.cleaner.function.startup.FirstShowManager;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.view.page.guide.SGM;
import com.lanlevio.cleaner.view.adapter.MainEntryAdapter;
import com.lanlevio.cleaner.v.fragment.AccelerateScanResultFragment;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.finally_.EventBusHelper;
import com.lib.common.finally_.EventMessage;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SharedPrefsWrapper;
import com.lib.common.utils.StatusBarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import sdk.core.action.AdReporter;
import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.interstitial.InterstitialAdPresenter;
import app.config.ConfigAccessor;

public class AccelerateActivity extends BaseActivity {

    private AccelerateScanResultFragment scanResultFragment;
    private int speedPercent;
    private InterstitialAdPresenter adView;

    private boolean adShown;

    CommonHeaderView toolBar;

    LottieAnimationView lottieView;
    FrameLayout loadingLayout;
    private int sourceType;
    TextView cancelView;
    private boolean scanFinished;

    // 区分用户手动点击后跳转还是自动跳转进入
    private boolean isAuto;

    private static final String EXTRA_IS_AUTO = "IS_AUTO";

    private static final AdScene adScene = AdScene.NATIVE_INTERNAL;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accelerate;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        handleIntent();
    }

    private void handleIntent() {
        isAuto = getIntent().getBooleanExtra(EXTRA_IS_AUTO, false);
        sourceType = SplashIntents.getSplashFrom(getIntent());
        // Records in prefs that an automatic speed-up has been started.
        if (isAuto) {
            SharedPrefsWrapper.getInstance("cleaner_cache")
                    .setBoolean("sp_key_has_auto_start_acc", true);
        }
        StatusBarUtils.adjustHeaderPadding(this,
                toolBar);

        setupListeners();

        StatEventBuilder.create("show_acc_page")
                .send();

        // The cancel link appears only for a valid source with the config switch on. INVISIBLE
        // keeps its space in the layout.
        if (SplashIntents.isValidSource(sourceType)
                && ConfigAccessor.isCancelButtonEnabled()) {
            cancelView.setVisibility(View.VISIBLE);
        }else {
            cancelView.setVisibility(View.INVISIBLE);
        }

        if (SplashIntents.isFromFunctionGuide(getIntent())) {
            FunctionGuideHelper.reportFunctionDetailShow(
                    "key_main_entry_speedup");
        }

        FirstShowManager.getInstance()
                .markSpeedupDetailShown();
    }

    private void loadAd() {
        AdSlot2 adSlot;
        // A valid source selects the outside video slot; anything else uses the internal one.
        if (SplashIntents.isValidSource(sourceType)) {
            adSlot = new AdSlot2.Builder()
                    .setSceneName(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneDesc())
                    .setSlotId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneId())
                    .build();
        } else {
            adSlot = new AdSlot2.Builder()
                    .setSceneName(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
                    .setSlotId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
                    .build();
        }
        AdManager.getInstance().showAdWithListener(this,
                adSlot,
                new AdSceneLaunchHandler() {
                    @Override
                    public void onAdLoaded(
                            InterstitialAdPresenter presenter,
                            AdTraceInfo info,
                            boolean isShowFromPreload) {
                        adView = presenter;
                        // The ad may load after the animation has already ended. If the result
                        // page is up by then, the ad is offered now, and closing it changes
                        // nothing because showResultPage runs only once.
                        if (scanFinished) {
                            showNextPage();
                        }
                    }

                    @Override
                    public void onAdClosed(
                            AdTraceInfo info) {
                        super.onAdClosed(info);
                        // When an ad was shown, closing it is the path to the result page.
                        showResultPage();
                    }

                    @Override
                    public void onAdShown(
                            AdTraceInfo info) {
                        AdReporter.getInstance()
                                .report();

                        SGM.onShowAd(sourceType);
                        adShown = true;
                        FirstShowManager.getInstance()
                                .markSpeedupVideoAdShown();
                    }

                    @Override
                    public void onAdError(
                            AdError2 adError,
                            AdTraceInfo info) {

                    }
                });
    }

    private void setupListeners() {
        // The ad is requested before the scan starts so it can load while the animation plays.
        loadAd();
        postStartEvent();
        // Posted to the toolbar, so the header listener, the observers and the app loading run on
        // the UI thread after onCreate has returned.
        toolBar.post(new Runnable() {
            @Override
            public void run() {
                toolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
                    @Override
                    public void onLeftClick(View v) {
                        // In auto mode the back icon does nothing until the result page is shown,
                        // the same rule onBackPressed applies.
                        if (isAuto && !scanFinished) {
                            return;
                        }
                        finish();
                    }
                });

                InstalledAppsViewModel viewModel = ViewModelProviders.of(
                        AccelerateActivity.this)
                        .get(InstalledAppsViewModel.class);
                viewModel.installedApps.observe(AccelerateActivity.this,
                        list -> {
                            loadingLayout.setVisibility(View.GONE);
                            showResultFragment();
                        });
                // The count becomes speedPercent, which the result title formats. It must be
                // stored before the animation, whose end leads to that page.
                viewModel.installedCount.observe(AccelerateActivity.this, integer -> {
                    SharedPrefsWrapper.getInstance("cleaner_cache")
                            .setLong("sp_key_acc_last_time",
                                    System.currentTimeMillis());
                    EventBus.getDefault()
                            .post(
                            new NamedTimedFlag("key_main_entry_speedup",
                                    0L,
                                    true));
                    MainEntryAdapter.accelerated = true;

                    speedPercent = integer;
                    playAccelerateAnimation();
                });
                viewModel.loadInstalledApps();

                SGM.onShowPage(sourceType);
            }
        });
    }

    /**
     * The width sent is the screen width less 32dp. At density 3 on a 1080px screen that is 1080 -
     * 96 = 984px.
     */
    private void postStartEvent() {
        EventBus.getDefault()
                .post(
                new AdSlotConfig(
                        adScene,
                        ScreenUtils.screenWidth - ScreenUtils.dp2px(32.0F)));
    }

    private void bindViews() {
        toolBar = findViewById(R.id.tool_bar);
        lottieView = findViewById(R.id.lottie_acc);
        loadingLayout = findViewById(R.id.fl_loading);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                StatEventBuilder.create("click_close_from_phone_speed_detail")
                        .send();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showResultFragment() {
        scanResultFragment = AccelerateScanResultFragment.newInstance(isAuto);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_result, scanResultFragment)
                .commitAllowingStateLoss();
        StatEventBuilder.create("show_phone_speed_detail")
                .send();
    }

    private void removeResultFragment() {
        if (scanResultFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(scanResultFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 展示结果页面
     */
    public void showResultPage() {
        // Runs at most once: it is reached both from a closed ad and from showNextPage when no ad
        // is ready. Setting scanFinished also unblocks back navigation in auto mode and makes
        // finish open the follow-up screen.
        if (!scanFinished) {
            scanFinished = true;
            String title = getString(R.string.acc_result_title,
                    speedPercent);
            Spanned titleSpan = Html.fromHtml(title);
            // The result page's native ad scene follows the same source split as the video slot.
            CommonCleanResultFragment commonResultFragment =
                    CommonCleanResultFragment.newInstance(
                            titleSpan,
                            getString(R.string.acc_result_subtitle),
                            SplashIntents.isValidSource(sourceType) ? AdScene.NATIVE_OUTSIDE : AdScene.NATIVE_INTERNAL,
                            1);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_result, commonResultFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        // Leaving launches the follow-up screen, with the same source type, only after the result
        // page has been shown.
        if(scanFinished) {
            NFActivity.startWithExtra(this, sourceType);
        }
        EventBusHelper.postEvent(new EventMessage<>(266));
        super.finish();
        EventBus.getDefault()
                .post(
                new ValueHolder("key_main_entry_speedup"));
    }

    public void showNextPage() {
        // The ad is offered only once. After it has shown, or if none has loaded, the result page
        // is shown directly.
        if (adView != null && !adShown) {
            adView.tryShowAd(this);
        } else {
            showResultPage();
        }
    }

    @Override
    public void onBackPressed() {
        // 自动加速未完成时不响应返回键
        if ((isAuto && !scanFinished)) {
            return;
        }
        // Back is also ignored while lottieView.isAnimating() returns true.
        if (lottieView != null && lottieView.isAnimating()) {
            return;
        }

        super.onBackPressed();
    }

    public void playAccelerateAnimation() {
        cancelView.setVisibility(View.INVISIBLE);
        // The scan result fragment is removed before the animation starts. The animation's end
        // then leads to showNextPage.
        removeResultFragment();

        lottieView.setVisibility(View.VISIBLE);
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lottieView.setVisibility(View.INVISIBLE);
                showNextPage();
            }
        });
        lottieView.playAnimation();
        FirstShowManager.getInstance()
                .markSpeedupAnimShown();
    }

    public static void start(Context c, boolean isAuto) {
        Intent intent = new Intent(c, AccelerateActivity.class);
        intent.putExtra(EXTRA_IS_AUTO, isAuto);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    public static void startWithSource(Context c, boolean isAuto,
            @SplashIntents.SplashSource int sourceType) {
        Intent intent = new Intent(c, AccelerateActivity.class);
        intent.putExtra(EXTRA_IS_AUTO, isAuto);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SplashIntents.putSplashFrom(intent, sourceType);
        c.startActivity(intent);
    }

    /**
     * Always starts in auto mode. sourceType feeds the ad slot, cancel-link and result-page
     * choices.
     */
    public static void startAuto(Context c, int sourceType) {
        Intent intent = new Intent(c, AccelerateActivity.class);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_IS_AUTO, true);
        SplashIntents.putSplashFrom(intent, sourceType);
        c.startActivity(intent);
    }
}
