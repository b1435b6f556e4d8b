/*
 * Runs the cooling page as a small state machine over three inputs that can arrive in any order:
 * the installed-app list adds the sliding list fragment, the interstitial load stores adView, and
 * the end of the slide-out arrives through installedCount. coolingFinished, adShown and
 * resultShown each latch once. The result page therefore replaces the list only once, and back
 * navigation and the follow-up ad page in finish depend on resultShown. sourceType, read from the
 * launch intent, chooses the outside or internal ad scenes throughout.
 */
package app.telvilor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.adscene.AdSceneLaunchHandler;
import com.lanlevio.cleaner.function.chat.InstalledAppsViewModel;
import com.lanlevio.cleaner.function.model.NamedTimedFlag;
import com.lanlevio.cleaner.function.model.ValueHolder;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.v.a.ToolBarActivity;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.CoolingScanResultFragment;
import com.lanlevio.cleaner.view.page.guide.SGM;
import com.lib.common.utils.CpuUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.interstitial.InterstitialAdPresenter;

/**
 * 手机降温界面。列出已安装的非系统应用（CoolingScanResultFragment），点击“一键降温”或自动模式下自动
 * 点击后，各行滑出；之后展示插屏视频广告（已加载时），广告关闭或没有广告时显示结果页。结果页显示
 * 读取到的 CPU 温度（thermal_zone0），读不到时显示检查过的应用数。
 */
public class CoolingScanActivity extends ToolBarActivity {

    private static final String EXTRA_IS_AUTO = "IS_AUTO";

    private View loadingLayout;
    private TextView cancelView;

    /**
     * Null until onAdLoaded; a non-null value with adShown still false is what makes showNextPage
     * try the ad.
     */
    private InterstitialAdPresenter adView;
    private boolean adShown;

    // 区分用户手动点击后跳转还是自动降温
    private boolean isAuto;
    /**
     * Read once in initData and reused for the ad scenes, the SGM calls and the NFActivity start
     * in finish.
     */
    private int sourceType;
    /**
     * Latched by the first installedCount delivery; onAdLoaded checks it so that an ad arriving
     * late is still shown.
     */
    private boolean coolingFinished;
    /**
     * Set before the result fragment is committed. It blocks a second result page, unlocks back
     * navigation in auto mode and enables the NFActivity start in finish.
     */
    private boolean resultShown;
    /**
     * Size of the list at its first delivery; the result page shows it only when no CPU
     * temperature can be read.
     */
    private int appCount;

    /**
     * @param isAuto true 时列表出现后自动开始降温
     */
    public static void start(Context c, boolean isAuto) {
        startWithSource(c, isAuto, SplashIntents.SplashSource.NONE);
    }

    public static void startWithSource(Context c, boolean isAuto,
            @SplashIntents.SplashSource int sourceType) {
        Intent intent = new Intent(c, CoolingScanActivity.class);
        intent.putExtra(EXTRA_IS_AUTO, isAuto);
        // A non-Activity context such as a service or receiver has no task to start into, so
        // NEW_TASK is required there.
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SplashIntents.putSplashFrom(intent, sourceType);
        c.startActivity(intent);
    }

    /**
     * From the popups outside the app: always auto mode, and sourceType selects the outside ad
     * scenes.
     */
    public static void startAutoOpt(Context c, @SplashIntents.SplashSource int sourceType) {
        startWithSource(c, true, sourceType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cooling_scan;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing extra means manual mode.
        isAuto = getIntent().getBooleanExtra(EXTRA_IS_AUTO, false);
        sourceType = SplashIntents.getSplashFrom(getIntent());
        loadingLayout = findViewById(R.id.fl_loading);
        cancelView = findViewById(R.id.tv_cancel);

        // Opened from a popup outside the app, the page offers a close link.
        if (SplashIntents.isValidSource(sourceType)) {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    StatEventBuilder.create("click_close_from_phone_cool_detail").send();
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // The ad starts loading before the list so it has the whole scan to arrive; if it comes
        // later, onAdLoaded takes over.
        loadAd();

        InstalledAppsViewModel viewModel = ViewModelProviders.of(this).get(InstalledAppsViewModel.class);
        viewModel.installedApps.observe(this, list -> {
            // Each load delivers once; the list fragment is added on the first delivery only.
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
                appCount = list.size();
                showScanFragment();
            }
        });
        // CoolingScanResultFragment posts 0 once its rows have slid out.
        viewModel.installedCount.observe(this, count -> onCoolingFinished());
        viewModel.loadInstalledApps();

        StatEventBuilder.create("show_phone_cool_detail").send();
        if (SplashIntents.isFromFunctionGuide(getIntent())) {
            FunctionGuideHelper.reportFunctionDetailShow("key_main_entry_cooling");
        }
        SGM.onShowPage(sourceType);
    }

    private void loadAd() {
        // A popup source selects the outside video scene; anything else uses the internal one.
        AdScene scene = SplashIntents.isValidSource(sourceType)
                ? AdScene.INTERACTION_VIDEO_OUTSIDE : AdScene.INTERACTION_VIDEO_INTERNAL;
        // The scene name and id both come from the chosen AdScene, so the slot and its label stay
        // paired.
        AdSlot2 adSlot = new AdSlot2.Builder()
                .setSceneName(scene.getAdSceneDesc())
                .setSlotId(scene.getAdSceneId())
                .build();
        AdManager.getInstance().loadInterstitialAd(this, adSlot, new AdSceneLaunchHandler() {
            @Override
            public void onAdLoaded(InterstitialAdPresenter presenter, AdTraceInfo info, boolean isPresent) {
                // Kept even while the rows are still sliding; showNextPage finds it once
                // onCoolingFinished runs.
                adView = presenter;
                // The ad may arrive after the rows have already slid out.
                if (coolingFinished) {
                    showNextPage();
                }
            }

            @Override
            public void onAdShown(AdTraceInfo info) {
                // Marks the ad as used, so a later showNextPage goes to the result page instead of
                // trying the ad again.
                adShown = true;
                SGM.onShowAd(sourceType);
            }

            @Override
            public void onAdClosed(AdTraceInfo info) {
                // The only route from a shown ad to the result page; the latch in showResultPage
                // ignores a second close.
                showResultPage();
            }
        });
    }

    private void showScanFragment() {
        CoolingScanResultFragment fragment = new CoolingScanResultFragment();
        Bundle args = new Bundle();
        // In auto mode the fragment starts the cooling by itself.
        args.putBoolean(CoolingScanResultFragment.ARG_AUTO_COOLING, isAuto);
        fragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_result, fragment)
                .commitAllowingStateLoss();
    }

    private void onCoolingFinished() {
        if (coolingFinished) {
            return;
        }
        coolingFinished = true;
        // INVISIBLE rather than GONE keeps the link's space in the layout while hiding it.
        cancelView.setVisibility(View.INVISIBLE);
        // Reached only on the first finish, because of the latch above.
        EventBus.getDefault().post(new NamedTimedFlag("key_main_entry_cooling", 0L, true));
        showNextPage();
    }

    /**
     * The interstitial is offered once; without one loaded, or after it has shown, the result
     * page follows directly.
     */
    private void showNextPage() {
        // If an ad is loaded and not yet shown, tryShowAd runs and the result page waits for
        // onAdClosed. If no ad ever loaded, the result page follows at once, and a call after the
        // ad has shown also goes straight to the result page.
        if (adView != null && !adShown) {
            adView.tryShowAd(this);
        } else {
            showResultPage();
        }
    }

    private void showResultPage() {
        if (resultShown) {
            return;
        }
        resultShown = true;
        // A reading of 0 or below counts as none and switches the subtitle to the app count. For
        // example, 42.5 shows the temperature and -1 shows appCount.
        float temperature = CpuUtils.getCpuTemperature();
        String subtitle = temperature > 0
                ? getString(R.string.cooling_result_temperature, temperature)
                : getString(R.string.cooling_result_apps, appCount);
        // The result page's native ad follows the same outside or internal split as the
        // interstitial.
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                getString(R.string.cooling_result_title), subtitle,
                SplashIntents.isValidSource(sourceType) ? AdScene.NATIVE_OUTSIDE : AdScene.NATIVE_INTERNAL,
                CommonCleanResultFragment.RESULT_FROM_COOL);
        // replace removes the list fragment from fl_result as the result comes in.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();
        // Posted once, under the same latch, after the result page is committed.
        EventBus.getDefault().post(new ValueHolder("key_main_entry_cooling"));
    }

    /**
     * Auto mode ignores the back icon until the result is up, as onBackPressed does.
     */
    @Override
    protected void onHeaderBack() {
        if (isAuto && !resultShown) {
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // 自动降温未完成时不响应返回键
        if (isAuto && !resultShown) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // The follow-up ad page opens, with the same source, only after the result was shown.
        if (resultShown) {
            // Started before super.finish, while this activity is still a valid context. Closing
            // before the result, through the cancel link, back or the header icon, opens nothing.
            NFActivity.startWithExtra(this, sourceType);
        }
        super.finish();
    }
}
