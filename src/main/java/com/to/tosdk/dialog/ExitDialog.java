/*
 * Exit-confirmation dialog that also shows a native ad for a scene id. showDialog puts the scene
 * id into the fragment arguments. onViewCreated reads it back, wires the confirm and cancel
 * buttons, builds an AdSlot2 and requests a native ad. The presenter that arrives is kept in
 * currentAd, and the fragment's pause, resume and destroy are forwarded to it. Each button tells
 * DialogLauncher.listener, clears it and dismisses the dialog; cancel also reports closeAd for the
 * same slot.
 */
package com.to.tosdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.nativead.NativeAdCallback;
import void_.short_.void_.nativead.NativeAdPresenter;
import app.ui.dialog.BaseDialogFragment;
import app.umeng.UmengEventBuilder;
import sdk.lifecycle.ActivityStack;

public class ExitDialog extends BaseDialogFragment {

    private final static String ARG_AD_SCENE_ID = "AD_SCENE_ID";


    /**
     * Kept so that reportCancel passes closeAd the same slot that was loaded; it is null until
     * buildDialog runs.
     */
    private AdSlot2 dialogConfig;

    /**
     * Null until onAdReady runs, and the lifecycle forwards below are skipped while it is null.
     */
    private NativeAdPresenter currentAd;
    private ViewGroup adContainer;


    @Override
    protected boolean shouldHandleBackKey() {
        return true;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Taps outside the dialog do not close it, so the user has to pick one of the two buttons.
        return false;
    }

    @Override
    protected int getWidth() {
        // Screen width minus 48dp. For example, at density 3 on a 1080 px screen this gives 1080 −
        // 144 = 936 px.
        return ScreenUtils.screenWidth - ScreenUtils.dp2px(48);
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_exit;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentAd != null) {
            currentAd.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentAd != null) {
            currentAd.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentAd != null) {
            currentAd.onResume();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UmengEventBuilder.forEvent("show_quit_popup").send();

        Bundle arg = getArguments();
        // Assumes the fragment was built by showDialog; without arguments, getArguments returns
        // null and this line throws.
        final String sceneId = arg.getString(ARG_AD_SCENE_ID);

        // Runs before buildDialog so that adContainer is assigned before any ad can render into
        // it.
        bindButtons(view);

        buildDialog(sceneId);
    }

    private void buildDialog(String sceneId) {
        // The ad width matches the dialog width from getWidth, so the rendered ad fills the dialog
        // horizontally.
        dialogConfig = new AdSlot2.Builder()
                .setSlotId(sceneId)
                .setSceneName("退出应用弹窗")
                .setSize(ScreenUtils.screenWidth - ScreenUtils.dp2px(48), 0)
                .setMaxCount(7)
                .build();
        loadAd(dialogConfig);
    }

    public static void showDialog(FragmentManager fragmentManager, String sceneId) {
        ExitDialog fragment = new ExitDialog();
        Bundle arg = new Bundle();
        arg.putString(ARG_AD_SCENE_ID, sceneId);
        fragment.setArguments(arg);
        fragment.show(fragmentManager);
    }

    private void bindButtons(View view) {
        adContainer = view.findViewById(R.id.ad_lay);
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                UmengEventBuilder.forEvent("click_quit_popup_confirm_exit").send();


                // The listener is read and then cleared, so a later tap cannot call a stale
                // callback; the next DialogLauncher.show sets a new one.
                ExitDialogListener l = DialogLauncher.listener;
                if (l != null) {
                    l.onConfirm();
                    DialogLauncher.listener = null;
                }

                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                UmengEventBuilder.forEvent("click_quit_popup_continue_browsing").send();

                ExitDialogListener l = DialogLauncher.listener;
                if (l != null) {
                    l.onCancel();
                    DialogLauncher.listener = null;
                }

                // Only the cancel path reports closeAd for the slot; confirm does not.
                reportCancel();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    private void loadAd(AdSlot2 config) {
        AdManager.getInstance().loadNativeAd(getActivity(), config, new NativeAdCallback() {
            @Override
            public void onAdReady(NativeAdPresenter presenter, AdTraceInfo adTraceInfo, boolean fromBiddingCache) {
                // The load is asynchronous, so the fragment may be detached or its activity may be
                // finishing by the time the ad is ready.
                if (getActivity() == null || getActivity().isFinishing()) return;
                currentAd = presenter;
                presenter.show(getActivity());
            }

            @Override
            public void onAdError(AdError2 error) {
            }

            @Override
            public void onAdRendered(View adView) {
                if (adContainer != null) {
                    // Clearing first means a second render replaces the earlier ad view instead of
                    // stacking beside it.
                    adContainer.removeAllViews();
                    adContainer.addView(adView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onAdClicked(View view) {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    private void reportCancel() {
        // Uses the application rather than the fragment's activity, since the dialog is being
        // dismissed.
        AdManager.getInstance().closeAd(ActivityStack.getApplication(), dialogConfig);
    }
}
