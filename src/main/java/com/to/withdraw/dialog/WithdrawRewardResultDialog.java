/*
 * Shows a full-screen dialog with a reward amount, the current balance, the gap from the balance
 * to 100, a rotating tips carousel and a native ad. show() sets amount and isAlternate before
 * showing, because onCreate reads both. onCreate fills the texts, starts the carousel and the
 * button pulse, loads the ad and reports an exposure event whose id depends on isAlternate. The ad
 * callbacks store the presenter, add the rendered view to fl_ad_container and re-center the
 * content when the ad closes. onDetachedFromWindow stops the pulse and destroys the presenter.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.nativead.NativeAdCallback;
import void_.short_.void_.nativead.NativeAdPresenter;
import app.config.AdConfigManager;
import app.ui.dialog.BaseDialog;
import app.user.UserInfoManager;
import app.withdraw.carousel.TextCarouselProvider;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.CloseButtonDetector;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.withdraw.widget.CarouselView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WithdrawRewardResultDialog extends BaseDialog implements View.OnClickListener {

    /**
     * This value is formatted into the amount text in onCreate. It stays 0 unless setAmount is
     * called before the dialog is first shown.
     */
    private float            amount;
    private View             btnEarnMore;
    /**
     * Chooses one of two event ids for the exposure in onCreate and one of two for the earn-more
     * click.
     */
    private boolean          isAlternate;
    /**
     * Assigned in onAdReady and null until then. onDetachedFromWindow checks it for null before
     * destroying it.
     */
    private NativeAdPresenter mNativeAdPresenter;
    private ViewGroup                   adContainer;

    public WithdrawRewardResultDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_withdraw_reward_result;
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
        if (id == R.id.btn_earn_more) {
            // The click event id follows the same isAlternate choice as the exposure id in
            // onCreate.
            String eventId = isAlternate ? "1000000029" : "1000000030";
            EventParams build = new EventParams.EventParamsBuilder().setEventId(eventId).build();
            SdkApi.reportDotAction(UserInfoManager.getInstance()
                                                  .getUserId(), build, null);
            dismiss();
        } else if (id == R.id.close_iv) {
            // close_iv dismisses without reporting an event. iv_bg is also registered, but it
            // matches no branch, so its taps are only tracked.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Dialog.onCreate runs on the first show(), so amount and isAlternate must already be set.
        // Locale.US keeps a dot as the decimal separator; for example, amount 0.3 becomes "0.30".
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_increase_cash)).setText(getContext().getString(R.string.to_wd_plus_x_rmb,
                                                                                        String.format(Locale.US,
                                                                                                      "%.2f",
                                                                                                      amount)));
        ((TextView) findViewById(R.id.tv_balance)).setText(getContext().getString(R.string.to_wd_balance,
                                                                                  String.format(Locale.US,
                                                                                                "%.2f",
                                                                                                UserInfoManager.getInstance()
                                                                                                               .getBalance())));
        TextView tvEarnMore = (TextView) (findViewById(R.id.tv_earn_more_available));
        float    balance    = UserInfoManager.getInstance().getBalance();
        // Below 100, the gap to 100 is shown; for example, balance 37.5 gives "62.50". At 100 or
        // more the text becomes INVISIBLE, which keeps its layout space so nothing below shifts.
        if (balance < 100) {
            tvEarnMore.setText(getContext().getString(R.string.to_wd_earn_more_available,
                                                      String.format(Locale.US, "%.2f", 100 - balance)));
        } else {
            tvEarnMore.setVisibility(View.INVISIBLE);
        }
        CarouselView carouselView = (CarouselView) (findViewById(R.id.carousel_view));
        List<String> mCarouselData;
        if (AdConfigManager.getWithdrawConfig() != null &&
            !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().cashRewardCarouselText)) {
            // The config text is split on a literal '|', escaped because split takes a regex.
            // "a|b|c" gives three items, "a||b" keeps an empty middle item, and trailing empty
            // items are dropped. Arrays.asList returns a fixed-size list backed by the array.
            String[] split = AdConfigManager.getWithdrawConfig().cashRewardCarouselText.split("\\|");
            mCarouselData = Arrays.asList(split);
        } else {
            // Without config text, three resource tips are used instead.
            mCarouselData = new ArrayList<>();
            mCarouselData.add(getContext().getString(R.string.to_wd_tips_1));
            mCarouselData.add(getContext().getString(R.string.to_wd_tips_2));
            mCarouselData.add(getContext().getString(R.string.to_wd_tips_3));
        }
        carouselView.setAdapter(new TextCarouselProvider(mCarouselData));
        carouselView.startFlipping();
        findViewById(R.id.close_iv).setOnClickListener(this);
        btnEarnMore = findViewById(R.id.btn_earn_more);
        btnEarnMore.setOnClickListener(this);
        // The pulse keeps running until onDetachedFromWindow clears it.
        CloseButtonDetector.startPulseAnimation(btnEarnMore);
        findViewById(R.id.iv_bg).setOnClickListener(this);
        // adContainer must be assigned before loadAd, because onAdRendered adds the ad view to it.
        adContainer = (ViewGroup) findViewById(R.id.fl_ad_container);
        loadAd();
        // The exposure event is reported right after the ad load starts, whether or not an ad ever
        // arrives.
        String eventId = isAlternate ? "1000000027" : "1000000028";
        EventParams build = new EventParams.EventParamsBuilder().setEventId(eventId)
                                                                .build();
        SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), build, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (btnEarnMore != null) {
            btnEarnMore.clearAnimation();
        }
        if (null != mNativeAdPresenter) {
            mNativeAdPresenter.onDestroy();
        }
    }

    /**
     * The setters run before show() because onCreate reads both values during the first show.
     */
    public static void show(Activity context, float amount, boolean isAlternate) {
        WithdrawRewardResultDialog dialog = new WithdrawRewardResultDialog(context);
        dialog.setAmount(amount);
        dialog.setAlternate(isAlternate);
        dialog.show();
    }

    private void loadAd() {
        // The slot is local to this call and captured by onAdClosed, so closeAd receives the same
        // slot that was loaded.
        AdSlot2 adSlot = new AdSlot2.Builder()
            .setSlotId("YOUR_AD_SLOT_ID")
            .setSceneName("信息流-现金红包-结果")
            .setMaxCount(4)
            .build();
        AdManager.getInstance()
                 .loadNativeAd(getActivity(), adSlot, new NativeAdCallback() {
                     @Override
                     public void onAdReady(NativeAdPresenter presenter, AdTraceInfo traceInfo, boolean free) {
                         // The presenter is kept so onDetachedFromWindow can destroy it.
                         mNativeAdPresenter = presenter;
                         mNativeAdPresenter.show(getActivity());
                     }

                     @Override
                     public void onAdRendered(View view) {
                         FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                         // The ad view fills the container's width and wraps its height.
                         adContainer.addView(view, lp);
                     }

                     // Errors are ignored here, so rl_content keeps its ad-aware position. The
                     // stay dialog re-centers its content on error instead.
                     @Override
                     public void onAdError(AdError2 error) {
                     }

                     @Override
                     public void onAdClicked(View view) {

                     }

                     @Override
                     public void onAdClosed() {
                         View         rlContent = findViewById(R.id.rl_content);
                         RelativeLayout.LayoutParams params    = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
                         // Clearing the bottom margin and the ABOVE anchor (a subject of 0 removes
                         // it), then centering vertically, moves rl_content to the middle once the
                         // ad closes.
                         params.bottomMargin = 0;
                         params.addRule(RelativeLayout.ABOVE, 0);
                         params.addRule(RelativeLayout.CENTER_VERTICAL);
                         rlContent.setLayoutParams(params);
                         // The slot is closed through AdManager only after the layout change.
                         AdManager.getInstance().closeAd(getActivity(), adSlot);
                     }
                 });
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAlternate(boolean alternate) {
        isAlternate = alternate;
    }
}
