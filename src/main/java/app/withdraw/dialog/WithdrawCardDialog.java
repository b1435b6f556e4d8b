/*
 * Shows a full-screen card dialog where the user opens a red packet, either directly or after
 * watching a rewarded video ad. onCreate decides ad mode from canShowWithdraw and starts the ad
 * load. The open button goes through onOpenClicked, which either calls openRedPacket or shows the
 * ad through showAdIfReady; the ad's onRewarded callback then calls openRedPacket. openRedPacket
 * sends applyCostAward, updates user info and the card views, and broadcasts a refresh. The static
 * WithdrawManager.rewardListener is shared with other code and is cleared in two ways: by the
 * close paths, or by releaseCallback once the request and, in ad mode, the ad dismissal have both
 * finished.
 */
package app.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.CloseButtonDetector;
import com.to.base.common.LogUtils;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SharedPrefsWrapper;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.RedPacketConfig;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import ads.reward.RewardVideoAd;
import ads.reward.RewardVideoAdapter;
import sdk.lifecycle.ActivityStack;
import app.ui.dialog.BaseDialog;
import app.user.UserInfoManager;
import app.withdraw2.RewardListener;
import app.withdraw2.WithdrawManager;

public class WithdrawCardDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Ad delivered by onLoaded; showAdIfReady shows it only while adReady is also true.
     */
    private RewardVideoAd rewardAd;
    private boolean adReady;

    /**
     * Set just before the ad is shown, so a second tap cannot show it twice. Together with
     * waitingForNetwork, it lets a later tap retry the award request.
     */
    private boolean adLoading;
    /**
     * Set when openRedPacket finds no network; onDismissed then shows the network toast instead of
     * any stored error.
     */
    private boolean waitingForNetwork;
    private ImageView openButton;
    private ImageView cardImage;
    private TextView resultText;
    private TextView continueButton;
    private TextView availableText;

    /**
     * Set in onDismissed; in ad mode releaseCallback needs it before clearing the shared listener.
     */
    private boolean adShown;
    /**
     * Set by both award callbacks, success and failure, before releaseCallback runs.
     */
    private boolean finished;
    /**
     * True when the ad must be watched before opening. onFailed turns it off so the next open tap
     * goes straight to the request.
     */
    private boolean useCardRewardAd;
    /**
     * In ad mode a request failure is kept here instead of toasted at once, and onDismissed shows
     * it after the ad closes.
     */
    private String errorMessage;
    /**
     * Set when the award request is sent and never cleared, so openRedPacket sends at most one
     * request per dialog.
     */
    private boolean requesting;

    public WithdrawCardDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Retry path first: if the ad was shown but the award request stopped for lack of network, a
     * new tap toasts the network error or retries openRedPacket. After that, the ad is shown only
     * once it has loaded and no show has started.
     */
    private void showAdIfReady() {
        if (adLoading && waitingForNetwork) {
            if (!MachineUtils.isNetworkConnected(ActivityStack.getApplication())) {
                ToastUtils.showToast(R.string.to_wd_network_error);
                return;
            }
            openRedPacket();
        }

        if (!adReady || rewardAd == null) {
            return;
        }
        if (adLoading) {
            return;
        }

        // Set before show, so a tap during playback returns early at the check above.
        adLoading = true;
        rewardAd.show(getActivity());
    }

    /**
     * Sends the award request. Without network it only marks waitingForNetwork, so a later tap
     * through showAdIfReady, or the toast in onDismissed, can handle it.
     */
    private void openRedPacket() {
        if (requesting) {
            return;
        }

        if (!MachineUtils.isNetworkConnected(ActivityStack.getApplication())) {
            waitingForNetwork = true;
            return;
        }

        requesting = true;
        waitingForNetwork = false;

        SdkApi.applyCostAward(UserInfoManager.getInstance().getUserId(), new Callback2<String>() {

            @Override
            public void onSuccess2(int code, String data) {
                // A null parse skips all view and listener updates, but finished, releaseCallback
                // and the refresh broadcast still run.
                CheckinInfo checkinInfo = CheckinInfo.fromJson(data);

                if (checkinInfo != null) {

                    UserInfoManager.getInstance().updateUserInfo(checkinInfo);

                    float redPacketValue = DeviceUtils.toFloat(checkinInfo.getCurrentRedpacket());

                    RedPacketConfig config = app.withdraw.widget.WithdrawManager.config;
                    if (config != null) {
                        config.setCurrentRedPacketSeq(checkinInfo.getCurrentRedPacketSeq());
                    }

                    // Records the time this packet was opened in the withdraw preferences.
                    SharedPrefsWrapper.getInstance("sp_name_withdraw")
                        .setLong("sp_key_last_red_packet_time", System.currentTimeMillis());

                    // View updates are skipped when there is no activity. Otherwise the open
                    // button stops pulsing and hides with the availability text, and the opened
                    // card, amount and continue button appear.
                    if (getActivity()!=null) {
                        openButton.clearAnimation();
                        openButton.setVisibility(View.INVISIBLE);
                        availableText.setVisibility(View.INVISIBLE);
                        cardImage.setImageResource(R.drawable.to_img_wd2_hongbao_popup_card_opened);
                        resultText.setText(getActivity().getString(
                            R.string.to_wd2_x_rmb_card, checkinInfo.getCurrentRedpacket()));
                        resultText.setVisibility(View.VISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }

                    // Reports the refreshed total income together with this packet's value.
                    RewardListener listener = WithdrawManager.rewardListener;
                    if (listener != null) {
                        listener.onProgress(
                            (float) UserInfoManager.getInstance().getTotalIncome(),
                            redPacketValue);
                    }
                }

                // Marks the request done before releaseCallback checks it; in ad mode the listener
                // stays set until onDismissed also runs.
                finished = true;
                releaseCallback();

                LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                    .sendBroadcast(new Intent("action_refresh_user_ino"));
            }

            @Override
            public void onFailure3(int code, String error) {
                // Without an ad the error is toasted now; with an ad it is kept so onDismissed
                // shows it after the ad closes.
                if (!useCardRewardAd) {
                    ToastUtils.showToast(error);
                } else {
                    errorMessage = error;
                }

                RewardListener listener = WithdrawManager.rewardListener;
                if (listener != null) {
                    listener.onError(error);
                }

                finished = true;
                releaseCallback();
                // The dialog closes on every failure, after the listener has been notified.
                dismiss();
            }
        });
    }

    /**
     * Loads the rewarded video for this dialog. Each callback passes its ad event to
     * WithdrawManager.rewardListener when one is set, and onRewarded starts the award request.
     */
    private void loadRewardAd() {
        AdSlot2 adSlot = new AdSlot2.Builder().setSlotId("YOUR_AD_SLOT_ID")
            .setSceneName("红包激励")
            .build();

        AdManager.getInstance().loadAdWithListener(getActivity(), adSlot, new RewardVideoAdapter() {

            @Override
            public void onError(AdError2 error, AdTraceInfo traceInfo) {
                RewardListener listener = WithdrawManager.rewardListener;
                if (listener != null) {
                    listener.onAdShow(error, traceInfo);
                }
                // a load error is a failed load: on to onFailed
                super.onError(error, traceInfo);
            }

            @Override
            public void onLoaded(RewardVideoAd ad, AdTraceInfo traceInfo, boolean isAdCache) {
                // Both are set together: onOpenClicked checks adReady, and showAdIfReady checks
                // both.
                adReady = true;
                rewardAd = ad;

                RewardListener listener = WithdrawManager.rewardListener;
                if (listener != null) {
                    listener.onAdLoaded(ad, traceInfo, isAdCache);
                }
            }

            @Override
            public void onFailed(AdTraceInfo traceInfo) {
                // Loading failed, so the next open tap opens the packet without the ad and the user
                // is not blocked.
                useCardRewardAd = false;

                RewardListener listener = WithdrawManager.rewardListener;
                if (listener != null) {
                    listener.onAdFail(traceInfo);
                }
            }

            @Override
            public void onClosed(AdTraceInfo traceInfo) {
                RewardListener listener = WithdrawManager.rewardListener;
                if (listener != null) {
                    listener.onAdSkip(traceInfo);
                }
            }

            @Override
            public void onRewarded(AdTraceInfo traceInfo) {
                RewardListener listener = WithdrawManager.rewardListener;
                if (listener != null) {
                    listener.onAdDismiss(traceInfo);
                }
                // The packet is opened from the reward callback; a close without reward does not
                // call openRedPacket here.
                openRedPacket();
            }

            @Override
            public void onPlayFailed(AdTraceInfo traceInfo, AdError2 error) {
                RewardListener listener = WithdrawManager.rewardListener;
                if (listener != null) {
                    listener.onAdClose(traceInfo, error);
                }
            }

            @Override
            public void onShow(AdTraceInfo traceInfo) {
                RewardListener listener = WithdrawManager.rewardListener;
                if (listener != null) {
                    listener.onAdComplete(traceInfo);
                }
            }

            @Override
            public void onClicked(AdTraceInfo traceInfo) {
                RewardListener listener = WithdrawManager.rewardListener;
                if (listener != null) {
                    listener.onAdExpose(traceInfo);
                }
            }

            @Override
            public void onDismissed(AdTraceInfo traceInfo) {

                // Marks the ad phase as done, so releaseCallback can clear the listener if the
                // request has already finished.
                adShown = true;
                RewardListener listener = WithdrawManager.rewardListener;
                if (listener != null) {
                    listener.onAdClick(traceInfo);
                }

                // A pending network failure takes priority over a stored server error; at most one
                // toast is shown.
                if (waitingForNetwork) {
                    ToastUtils.showToast(R.string.to_wd_network_error);
                } else if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(errorMessage);
                }

                releaseCallback();

                // Starts a fresh load of the same slot after the ad is dismissed.
                AdManager.getInstance().loadAd(getActivity(), adSlot);
            }
        });

    }

    /**
     * Clears WithdrawManager.rewardListener only when the award request has completed and, in ad mode,
     * the ad was also dismissed. With no ad, completion alone is enough.
     */
    private void releaseCallback() {
        // Ad mode example: the request finishes first, so finished is true but adShown is false
        // and the listener is kept for the remaining ad events; onDismissed later sets adShown and
        // clears it.
        if (finished && (adShown || !useCardRewardAd)) {
            LogUtils.debug("CashReward", "set ToCashRewardCallback null");
            WithdrawManager.rewardListener = null;
        }
    }

    /**
     * The canSendRedPacket gate runs first. No-ad mode then opens at once; ad mode shows the ad,
     * or toasts that it is not ready.
     */
    private void onOpenClicked() {
        if (!app.withdraw.widget.WithdrawManager.canSendRedPacket(getActivity())) {
            return;
        }

        if (!useCardRewardAd) {
            openRedPacket();
            return;
        }

        if (adReady) {
            showAdIfReady();
        } else {
            ToastUtils.showToast(R.string.to_wd_ad_not_ready);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Root, continue and close taps dismiss and call onStart before clearing the shared
        // listener. iv_bg also routes here but matches no branch, so its tap is used up without
        // closing the dialog.
        if (R.id.rl_root == id || R.id.btn_continue_earn == id || R.id.iv_close == id) {
            dismiss();
            RewardListener listener = WithdrawManager.rewardListener;
            if (listener != null) {
                listener.onStart();
                WithdrawManager.rewardListener = null;
            }
        } else if (R.id.iv_open == id) {
            onOpenClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on key down, so one press calls onStart once. Returning false leaves
                // the back key to the dialog's normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    RewardListener listener = WithdrawManager.rewardListener;
                    if (listener != null) {
                        listener.onStart();
                        WithdrawManager.rewardListener = null;
                    }
                }
                return false;
            }
        });

        // Decided at creation and turned off if the ad fails to load; the ad load starts before
        // the views are looked up.
        useCardRewardAd = app.withdraw.widget.WithdrawManager.canShowWithdraw();
        if (useCardRewardAd) {
            loadRewardAd();
        }

        cardImage = findViewById(R.id.iv_card);
        resultText = findViewById(R.id.tv_card_result);

        availableText = findViewById(R.id.tv_wd_available);
        openButton = findViewById(R.id.iv_open);
        openButton.setOnClickListener(this);

        // Pulses the open button; the animation is cleared on a successful award and in
        // onDetachedFromWindow.
        CloseButtonDetector.startPulseAnimation(openButton);

        continueButton = findViewById(R.id.btn_continue_earn);
        continueButton.setOnClickListener(this);

        //appIcon
        ImageView appIconIv = findViewById(R.id.iv_app_icon);
        Drawable appIcon = DeviceUtils.getAppIcon(getContext());
        // Only bitmap icons are rounded, with a 12dp corner radius; any other drawable is shown as
        // it is.
        if (appIcon instanceof BitmapDrawable) {
            float radius = ScreenUtils.dp2px(12.0F);
            Bitmap roundedCorners = ImageLoader.toRoundedCorners(((BitmapDrawable) appIcon).getBitmap(), radius);
            appIconIv.setImageBitmap(roundedCorners);
        } else {
            appIconIv.setImageDrawable(appIcon);
        }

        TextView tipsView = findViewById(R.id.tv_app_name);
        tipsView.setText(getContext().getString(
            R.string.to_wd2_card_reward_tips, DeviceUtils.getAppName(getContext())));

        TextView rmbCashView = findViewById(R.id.tv_card_balance);
        rmbCashView.setText(getContext().getString(R.string.to_wd_x_rmb,
            String.valueOf(UserInfoManager.getInstance().getTotalIncome())));

        // 红包金额
        TextView redValueView = findViewById(R.id.tv_red_packet_balance);
        redValueView.setText(getContext().getString(R.string.to_wd_x_rmb,
            String.valueOf(UserInfoManager.getInstance().getAssetValue())));

        // 关闭按钮点击处理
        View closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        // 背景图片 - 防止点击穿透
        View bgView = findViewById(R.id.iv_bg);
        bgView.setOnClickListener(this);

        // 根布局
        View rootView = findViewById(R.id.rl_root);
        rootView.setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // openButton is still null if the window detaches before onCreate has looked it up.
        if (openButton != null) {
            openButton.clearAnimation();
        }
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_withdraw2_card;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        // Full screen height, so the root view covers the screen and catches taps outside the
        // card.
        return ScreenUtils.screenHeight;
    }


    /**
     * Builds and shows the dialog in one call; no reference is returned.
     */
    public static void showDialog(Activity activity) {
        new WithdrawCardDialog(activity).show();
    }

}
