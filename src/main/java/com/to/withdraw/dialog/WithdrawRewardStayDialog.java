package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.nativead.NativeAdCallback;
import void_.short_.void_.nativead.NativeAdPresenter;
import app.ui.dialog.BaseDialog;
import app.user.UserInfoManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

import java.util.Locale;

public class WithdrawRewardStayDialog extends BaseDialog implements View.OnClickListener {
    /**
     * May be null. Both callbacks are guarded, so with no listener the buttons only dismiss.
     */
    private WithdrawRewardStayListener listener;
    private ViewGroup                   adContainer;
    private NativeAdPresenter mNativeAdPresenter;
    public WithdrawRewardStayDialog(@NonNull Context context, WithdrawRewardStayListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_withdraw_reward_stay;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // A tap on rl_root dismisses with neither callback, so the listener cannot tell it apart
        // from a plain close.
        if (R.id.rl_root == id) {
            dismiss();
        } else if (R.id.btn_no == id) {
            // dismiss runs before the callback, so the listener acts after this dialog has been
            // asked to close.
            dismiss();
            if (listener != null) listener.onCancel();
        } else if (R.id.btn_yes == id) {
            dismiss();
            if (listener != null) listener.onConfirm();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adContainer is assigned before loadAd so that onAdRendered has a parent to add the ad
        // view to.
        adContainer = (ViewGroup) findViewById(R.id.fl_ad_container);
        findViewById(R.id.rl_root).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
        findViewById(R.id.btn_yes).setOnClickListener(this);
        TextView tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        float    balance    = UserInfoManager.getInstance().getBalance();
        // Below 100, the subtitle becomes the resource text with the gap; for example, balance 80
        // gives "20.00". Html.fromHtml lets that resource carry markup. At 100 or more, the
        // layout's own subtitle stays.
        if (balance < 100) {
            String left = String.format(Locale.US, "%.2f", 100 - balance);
            tvSubtitle.setText(Html.fromHtml(getContext().getString(R.string.to_wd_save_subtitle, left)));
        }
        loadAd();
    }

    private void loadAd(){
        // The slot is local to this call and captured by onAdClosed, so closeAd receives the
        // instance that was loaded.
        AdSlot2 adSlot = new AdSlot2.Builder()
            .setSlotId("YOUR_AD_SLOT_ID")
            .setSceneName("信息流-现金红包-挽留")
            .setMaxCount(3)
            .build();
        AdManager.getInstance()
                 .loadNativeAd(getActivity(), adSlot, new NativeAdCallback() {
                     @Override
                     public void onAdReady(NativeAdPresenter presenter, AdTraceInfo traceInfo, boolean free) {
                         mNativeAdPresenter = presenter;
                         mNativeAdPresenter.show(getActivity());
                     }

                     @Override
                     public void onAdRendered(View view) {
                         FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                         adContainer.addView(view, lp);
                     }

                     @Override
                     public void onAdError(AdError2 error) {
                         //隐藏了广告区域移动红利界面样式
                         View         rlContent = findViewById(R.id.rl_content);
                         RelativeLayout.LayoutParams params    = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
                         // On error, the bottom margin and the ABOVE anchor (0 removes it) are
                         // cleared and rl_content is centered vertically. The content then no
                         // longer leaves room for an ad that failed to load.
                         params.bottomMargin = 0;
                         params.addRule(RelativeLayout.ABOVE, 0);
                         params.addRule(RelativeLayout.CENTER_VERTICAL);
                         rlContent.setLayoutParams(params);
                     }

                     @Override
                     public void onAdClicked(View view) {

                     }

                     @Override
                     public void onAdClosed() {
                         //隐藏了广告区域移动红利界面样式
                         View         rlContent = findViewById(R.id.rl_content);
                         RelativeLayout.LayoutParams params    = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
                         // Applies the same re-centering as onAdError, then closes the loaded slot
                         // through AdManager.
                         params.bottomMargin = 0;
                         params.addRule(RelativeLayout.ABOVE, 0);
                         params.addRule(RelativeLayout.CENTER_VERTICAL);
                         rlContent.setLayoutParams(params);
                         AdManager.getInstance().closeAd(getActivity(), adSlot);
                     }
                 });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mNativeAdPresenter) {
            mNativeAdPresenter.onDestroy();
        }
        // A new slot with the same id and scene but no max count is built here, because loadAd's
        // slot is local to that method. closeAd therefore runs on every detach, whether or not an
        // ad loaded.
        AdSlot2 adSlot = new AdSlot2.Builder()
            .setSlotId("YOUR_AD_SLOT_ID")
            .setSceneName("信息流-现金红包-挽留")
            .build();
        AdManager.getInstance().closeAd(getActivity(), adSlot);
    }

    public static void show(Activity context, WithdrawRewardStayListener listener) {
        WithdrawRewardStayDialog dialog = new WithdrawRewardStayDialog(context, listener);
        dialog.show();
    }

    /**
     * Callbacks for the two buttons. Neither one is called when rl_root is tapped.
     */
    public interface WithdrawRewardStayListener {
        void onConfirm();

        void onCancel();
    }

    @Override
    protected float getDimAmount() {
        // Sets the window dim amount to 0.8, on the 0 to 1 scale where 1 is fully opaque.
        return 0.8f;
    }
}
