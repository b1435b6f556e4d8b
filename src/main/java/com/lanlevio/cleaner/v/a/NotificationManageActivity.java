/*
 * Runs the notification cleaning flow: initData shows either the permission page or the clean
 * page, depending on whether the notification listener is enabled, and starts loading an
 * interstitial ad. The clean page later calls showAdOrResult, which plays the stored ad only when
 * notifications were actually cleared; otherwise it shows the result page directly, and the same
 * page is also shown once the ad closes. Showing the result posts a ValueHolder that MainActivity
 * turns into a guide dialog, and finishing after a result opens NFActivity.
 */
package com.lanlevio.cleaner.v.a;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.adscene.AdSceneLaunchHandler;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.model.ValueHolder;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.notification.NotificationCleanFragment;
import com.lanlevio.cleaner.v.fragment.notification.NotificationFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.to.base.common.LogUtils;
import com.lib.common.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.interstitial.InterstitialAdPresenter;
import sdk.core.action.AdReporter;

public class NotificationManageActivity extends BaseActivity {
    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.fl_show)
    FrameLayout mFlShow;
    @BindView(R.id.fl_clean)
    FrameLayout mFlClean;

    @BindView(R.id.fl_result)
    FrameLayout mFlResult;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_manage;
    }
    /**
     * Set only when the ad SDK reports a presenter ready; it stays null after an ad error.
     */
    private InterstitialAdPresenter mPendingAd;
    private void loadInteractionAd() {
        AdScene scene = AdScene.INTERACTION_VIDEO_INTERNAL;
        AdSlot2 slot = new AdSlot2.Builder().setSceneName(scene.getAdSceneDesc()).setSlotId(scene.getAdSceneId()).build();
        AdManager.getInstance().showAdWithListener(this, slot, new AdSceneLaunchHandler() {
            // The presenter is only stored here; showAdOrResult decides whether to play it.
            @Override public void onPresent(InterstitialAdPresenter interstitialAdPresenter, AdTraceInfo tracer, boolean immediately) {
                mPendingAd = interstitialAdPresenter;
            }

            @Override public void onAdClose(AdTraceInfo adTraceInfo) {
                super.onAdClose(adTraceInfo);
                // Closing the ad is what leads to the result page in the ad path.
                showCleanResult();
            }

            @Override public void onAdShow(AdTraceInfo tracer) {
                AdReporter.getInstance().reportAdShow();
            }

            // Errors are ignored, so showAdOrResult falls back to showing the result directly.
            @Override public void onAdError(AdError2 adError, AdTraceInfo tracer) {
            }
        });
    }

    private void sendNativeResultEvent() {
        // A normal post; a subscriber such as MainActivity's sticky handler receives it only if it
        // is registered at that moment.
        EventBus.getDefault().post(new AdSlotConfig(AdScene.NATIVE_RESULT_BACK));
    }

    //已显示结果页
    private boolean mResultShown;
    //是否有通知被清理
    private boolean mNotificationCleaned;

    private void showCleanResult() {
        mResultShown = true;
        StatEventBuilder.create("show_notice_clean_result").send();
        // INVISIBLE keeps the earlier containers' space in the layout while hiding them under the
        // result.
        mFlClean.setVisibility(View.INVISIBLE);
        mFlShow.setVisibility(View.INVISIBLE);
        // commitAllowingStateLoss lets this run from an ad-close callback even after state has
        // been saved, at the cost of the change not being restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_result,
                CommonCleanResultFragment.newInstance(
                        Html.fromHtml(getString(R.string.notification_clear_result_title)),

                        getString(R.string.notification_clear_result_subtitle),
                        AdScene.NATIVE_INTERNAL,
                        5
                ))
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .commitAllowingStateLoss();

        // MainActivity's onFunctionResult receives this on the main thread and picks which guide
        // dialog to show.
        EventBus.getDefault().post(new ValueHolder("key_entry_main_other"));
        LogUtils.debug("FuncGuideDialog","功能完成","key_entry_main_other");
    }


    public void showCleanFragment() {
        // The count is checked once, when the clean page opens; with zero notifications the ad is
        // skipped later.
        if (OptNotificationService.notificationCount>0){
            mNotificationCleaned = true;
        }
        mFlShow.setVisibility(View.INVISIBLE);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_clean,
                new NotificationCleanFragment())
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .commitAllowingStateLoss();

    }



    @Override
    public void finish() {
        //如果展示了结果页，finish 之前打开 NFActivity
        if (mResultShown) {
            NFActivity.start(this);
        }
        super.finish();
    }

    public void showNotificationFragment() {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_show,
                new NotificationFragment())
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .commitAllowingStateLoss();
        NotificationManager manager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
    }

    public void showAdOrResult() {
        // Both conditions must hold: a presenter is ready and notifications were found. Example:
        // count 3 and an ad loaded plays the ad; count 0 goes straight to the result.
        if (mPendingAd!= null && mNotificationCleaned){
            mPendingAd.tryShowAd(this);//真正显示
        } else {
            showCleanResult();
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtils.adjustHeaderPadding(this,mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });

        // Listener enabled means cleaning can start now; otherwise the explanation page is shown
        // first.
        if (OptNotificationService.isListenerEnabled(this)){
            showCleanFragment();
        } else {
            showNotificationFragment();
        }
        sendNativeResultEvent();

        // Started last, so the ad loads while the user is on the first page.
        loadInteractionAd();
    }
}
