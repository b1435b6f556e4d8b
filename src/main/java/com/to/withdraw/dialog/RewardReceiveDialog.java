/*
 * Pays a cash red-packet reward, optionally gated on watching a rewarded video ad. If
 * WithdrawManager.canShowWithdraw() is true at creation, the dialog preloads a reward ad, and
 * claiming means showing that ad; the ad's onRewarded and onCompleted callbacks then post
 * awardRedPacket through requestWithdraw. Otherwise the receive button posts the request directly.
 * Boolean fields shared by the button, the login broadcast, the ad callbacks and the network
 * callback decide when to show the ad, toast, or dismiss. They also decide when releaseAdCallback
 * clears the shared WithdrawManager.rewardListener. The close icon opens WithdrawRewardStayDialog,
 * which answers through onConfirm or onCancel.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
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
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import ads.reward.RewardVideoAd;
import ads.reward.RewardVideoAdapter;
import sdk.lifecycle.ActivityStack;
import app.config.AdConfigManager;
import app.ui.dialog.BaseDialog;
import app.user.UserInfoManager;
import app.withdraw.WithdrawEventAdapter;
import app.lottery.WithdrawLoginActivity;
import app.withdraw.widget.WithdrawManager;

public class RewardReceiveDialog extends BaseDialog implements View.OnClickListener,
    WithdrawRewardStayDialog.WithdrawRewardStayListener {

  private float amount;
  /**
   * Used only to fill the max-reward text.
   */
  private int maxReward;
  private int rewardId = -1;
  private BroadcastReceiver loginReceiver;
  /**
   * Fixed once in onCreate; later changes to canShowWithdraw do not affect an open dialog.
   */
  private boolean useAdFlow;
  private boolean adLoaded;
  /**
   * Set when the ad is first shown; it blocks a second show and, together with networkUnavailable,
   * marks that a request retry is due.
   */
  private boolean adShowing;
  /**
   * Set only once a request is actually sent, after the network check, so an attempt made with no
   * network can be retried.
   */
  private boolean requesting;
  /**
   * Set by either request callback; releaseAdCallback needs it before clearing the listener.
   */
  private boolean rewardReceived;
  /**
   * Set in onDismissed once the ad leaves the screen; releaseAdCallback reads it.
   */
  private boolean adFailed;
  // 开启广告流程未就绪，是否关闭弹窗
  private boolean dismissOnNotReady;
  /**
   * In the ad flow a failure message is held here while the ad may still be on screen, and shown
   * in onDismissed.
   */
  private String failureMessage;
  /**
   * Set when requestWithdraw finds no network and cleared when a request is sent; onDismissed and
   * showAdIfReady check it.
   */
  private boolean networkUnavailable;
  private View receiveButton;
  private RewardVideoAd rewardAd;

  public RewardReceiveDialog(@NonNull Context context, float amount, int maxReward, int rewardId) {
    super(context);
    this.amount = amount;
    this.maxReward = maxReward;
    this.rewardId = rewardId;
  }

  @Override
  protected int getWindowAnimations() {
    return R.style.CustomCenterDialogAnim;
  }

  @Override
  protected int getWidth() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  @Override
  protected int getHeight() {
    return ScreenUtils.screenHeight;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.to_dialog_withdraw_reward_receive;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    // The close icon only opens the stay dialog; the dialog itself closes later, through onCancel.
    if (view.getId() == R.id.iv_close) {
      WithdrawRewardStayDialog.show(getActivity(), this);
      // 打点
      EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
      EventParams eventParams = builder
          .setEventId("1000000024")
          .build();
      SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
    } else if (view.getId() == R.id.btn_receive) {
      if (!UserInfoManager.getInstance().isLoggedIn()) {
        ToastUtils.showToast(R.string.to_wd_toast_login);
        WithdrawLoginActivity.launch(getActivity());
        // Tracking is called before the early return, so this click is still recorded. The claim
        // resumes when loginReceiver gets the login broadcast.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        return;
      }
      onReceiveReward();
      // 打点
      EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
      EventParams eventParams = builder
          .setEventId("1000000023")
          .build();
      SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
    } else if (view.getId() == R.id.rl_root) {
      // Root taps close the dialog and notify the listener without the stay dialog; iv_bg has a
      // listener but no branch, so it does not close.
      dismiss();
      WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
      if (dotListener != null) {
        dotListener.onStart();
        app.withdraw.WithdrawManager.rewardListener = null;
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 监听返回键
    setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
          WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
          if (dotListener != null) {
            dotListener.onStart();
            app.withdraw.WithdrawManager.rewardListener = null;
          }
        }
        // Returning false lets default back handling continue after the listener is notified and
        // cleared.
        return false;
      }
    });
    useAdFlow = WithdrawManager.canShowWithdraw();
    if (useAdFlow) {
      // The ad is loaded at creation so it may be ready by the time the user taps.
      loadRewardAd();
    }
    findViewById(R.id.rl_root).setOnClickListener(this);
    findViewById(R.id.iv_bg).setOnClickListener(this);
    receiveButton = findViewById(R.id.btn_receive);
    receiveButton.setOnClickListener(this);
    CloseButtonDetector.startPulseAnimation(receiveButton);
    ImageView mIvIcon = findViewById(R.id.iv_icon);
    Drawable drawable = DeviceUtils.getAppIcon(getContext());
    // Only bitmap icons get 5dp rounded corners; other drawable types are shown as they are.
    if (drawable instanceof BitmapDrawable) {
      Bitmap roundedCorners = ImageLoader.toRoundedCorners(
          ((BitmapDrawable) drawable).getBitmap(), ScreenUtils.dp2px(5.0F));
      mIvIcon.setImageBitmap(roundedCorners);
    } else {
      mIvIcon.setImageDrawable(drawable);
    }
    TextView tvAppName = findViewById(R.id.tv_app_name);
    // Tips text is replaced only when the withdraw config has a non-empty cashRewardTips;
    // otherwise the layout's text stays.
    if (AdConfigManager.getWithdrawConfig() != null
        && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().cashRewardTips)) {
      ((TextView) findViewById(R.id.tv_tips)).setText(AdConfigManager.getWithdrawConfig().cashRewardTips);
    }
    tvAppName.setText(DeviceUtils.getAppName(getContext()));
    TextView tvMaxReward = findViewById(R.id.tv_max_reward);
    // maxReward is formatted into the string resource and parsed as HTML, so markup in that
    // resource is rendered.
    String text = getContext().getString(R.string.to_wd_max_reward, maxReward);
    tvMaxReward.setText(Html.fromHtml(text));
    findViewById(R.id.iv_close).setOnClickListener(this);
    // After login, the claim continues exactly as a button tap would, passing through the same
    // gates in onReceiveReward.
    loginReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        onReceiveReward();
      }
    };
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
    // Also called from the reward ad's onShow callback.
    loadFeedAd();
    // 打点
    EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
    EventParams eventParams = builder
        .setEventId("1000000019")
        .build();
    SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
    if (receiveButton != null) {
      receiveButton.clearAnimation();
    }
  }

  /**
   * The order of checks matters. First the canSendRedPacket gate, then the direct request when
   * there is no ad flow, then showing the ad once it is loaded. Otherwise a "not ready" toast,
   * plus a dismiss when dismissOnNotReady is set. Example: a tap in the ad flow before onLoaded
   * fires only produces the toast.
   */
  private void onReceiveReward() {
    if (!WithdrawManager.canSendRedPacket(getActivity())) {
      return;
    }
    if (!useAdFlow) {
      requestWithdraw();
      return;
    }
    if (adLoaded) {
      showAdIfReady();
      return;
    }
    if (dismissOnNotReady) {
      dismiss();
    }
    ToastUtils.showToast(R.string.to_wd_ad_not_ready);
  }

  private void loadFeedAd() {
    // Builds a slot from a fixed id and scene name and passes it to AdManager.closeAd with the
    // current activity.
    AdSlot2 adSlot2 = new AdSlot2.Builder()
        .setSlotId("49c8442579df")
        .setSceneName("\u4fe1\u606f\u6d41-\u73b0\u91d1\u7ea2\u5305-\u633d\u7559")
        .build();
    AdManager.getInstance().closeAd(getActivity(), adSlot2);
  }

  private void requestWithdraw() {
    if (requesting) {
      return;
    }
    // This check comes before requesting is set, so a no-network attempt leaves requesting false
    // and records networkUnavailable for a later retry.
    if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
      networkUnavailable = true;
      return;
    }
    requesting = true;
    networkUnavailable = false;
    // Both onRewarded and onCompleted can call this method; the requesting flag lets only the
    // first call send.
    SdkApi.awardRedPacket(UserInfoManager.getInstance().getUserInfo().getSysUserId(),
        String.valueOf(amount), rewardId, new Callback2<String>() {
          @Override
          public void onSuccess2(int code, String data) {
            CheckinInfo checkinInfo = CheckinInfo.fromJson(data);
            if (checkinInfo != null) {
              float currentRedPacket = DeviceUtils.toFloat(checkinInfo.getCurrentRedpacket());
              UserInfoManager.getInstance().setBalance(
                  DeviceUtils.toFloat(checkinInfo.getLeftRedpacket()));
              if (WithdrawManager.config != null) {
                WithdrawManager.config.setCurrentRedPacketSeq(checkinInfo.getCurrentRedPacketSeq());
              }
              // Records when the red packet was last received, under a fixed preferences name and
              // key.
              SharedPrefsWrapper.getInstance("sp_name_withdraw")
                  .setLong("sp_key_last_red_packet_time", System.currentTimeMillis());
              // In the ad flow the response can arrive while the activity is finishing, so the
              // result dialog is skipped then.
              if (getActivity() != null && !getActivity().isFinishing()) {
                WithdrawRewardResultDialog.show(getActivity(), currentRedPacket, false);
              }
              // Unlike FresherRewardDialog, the listener is not cleared here; releaseAdCallback
              // decides that.
              WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
              if (dotListener != null) {
                dotListener.onAnimate(UserInfoManager.getInstance().getBalance(), currentRedPacket);
              }
            }
            // Set even when the response does not parse, so the listener can still be released.
            rewardReceived = true;
            releaseAdCallback();
            dismiss();
          }

          @Override
          public void onFailure3(int code, String msg) {
            // Without an ad the message is shown at once; with one it is stored and shown after
            // the ad is dismissed.
            if (!useAdFlow) {
              ToastUtils.showToast(msg);
            } else {
              failureMessage = msg;
            }
            WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
            if (dotListener != null) {
              dotListener.onMessage(msg);
            }
            rewardReceived = true;
            releaseAdCallback();
            dismiss();
          }
        });
  }

  /**
   * Handles a retry. If the ad is already showing and an earlier request found no network, the
   * request is sent again once the network is back; with the network still down it toasts and
   * stops. Example: adShowing and networkUnavailable are true and the network has returned, so
   * requestWithdraw is sent, and the show branch is then skipped because adShowing is true.
   */
  private void showAdIfReady() {
    if (adShowing && networkUnavailable) {
      if (MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
        requestWithdraw();
      } else {
        ToastUtils.showToast(R.string.to_wd_network_error);
        return;
      }
    }
    if (adLoaded && rewardAd != null && !adShowing) {
      adShowing = true;
      rewardAd.show(getActivity());
    }
  }

  /**
   * Loads the reward video with a fixed slot id and scene name. Each ad callback forwards to a
   * rewardListener method whose name differs from the event, for example onShow calls onHide.
   */
  private void loadRewardAd() {
    AdSlot2 slot = new AdSlot2.Builder()
        .setSlotId("b0643b954602")
        .setSceneName("\u7ea2\u5305\u6fc0\u52b1")
        .build();
    AdManager.getInstance().loadAdWithListener(getActivity(), slot, new RewardVideoAdapter() {
      @Override
      public void onShow(AdTraceInfo model) {
        WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
        if (dotListener != null) {
          dotListener.onHide(model);
        }
        loadFeedAd();
      }

      @Override
      public void onClicked(AdTraceInfo model) {
        WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
        if (dotListener != null) {
          dotListener.onSelect(model);
        }
      }

      @Override
      public void onClosed(AdTraceInfo model) {
        WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
        if (dotListener != null) {
          dotListener.onOpen(model);
        }
      }

      @Override
      public void onError(AdError2 error, AdTraceInfo model) {
        WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
        if (dotListener != null) {
          dotListener.onAttach(error, model);
        }
      }

      @Override
      public void onLoaded(RewardVideoAd rewardVideoAd, AdTraceInfo model, boolean cached) {
        // adLoaded and rewardAd are set together; showAdIfReady requires both.
        adLoaded = true;
        rewardAd = rewardVideoAd;
        WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
        if (dotListener != null) {
          dotListener.onBind(rewardVideoAd, model, cached);
        }
      }

      @Override
      public void onRewarded(AdTraceInfo model) {
        WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
        if (dotListener != null) {
          dotListener.onCancel(model);
        }
        // Earning the reward triggers the claim; onCompleted does the same, and the requesting
        // flag stops a duplicate request.
        requestWithdraw();
      }

      @Override
      public void onCompleted(AdTraceInfo model) {
        requestWithdraw();
        WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
        if (dotListener != null) {
          dotListener.onClose(model);
        }
      }

      @Override
      public void onDismissed(AdTraceInfo model) {
        // Marks the ad as gone so releaseAdCallback can clear the listener once the request has
        // finished.
        adFailed = true;
        WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
        if (dotListener != null) {
          dotListener.onDetach(model);
        }
        // With no network the dialog stays open after the toast, so the user can tap again and
        // retry through showAdIfReady. Otherwise a stored failure message is shown and the dialog
        // closes.
        if (networkUnavailable) {
          ToastUtils.showToast(R.string.to_wd_network_error);
        } else {
          if (!TextUtils.isEmpty(failureMessage)) {
            ToastUtils.showToast(failureMessage);
          }
          dismiss();
        }
        releaseAdCallback();
        // Loads the same slot again through AdManager once the dialog is dismissed.
        AdManager.getInstance().loadAd(getActivity(), slot);
      }

      @Override
      public void onPlayFailed(AdTraceInfo model, AdError2 error) {
        WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
        if (dotListener != null) {
          dotListener.onSwap(model, error);
        }
      }
    });
  }

  /**
   * Clears the shared listener only after a request callback has run and either the ad has been
   * dismissed or there is no ad flow. Example: if the request succeeds while the ad is on screen,
   * the listener is kept so ad events still reach it, and onDismissed clears it later. If the ad
   * closes first, the request callback clears it.
   */
  private void releaseAdCallback() {
    if (rewardReceived && (adFailed || !useAdFlow)) {
      LogUtils.debug("CashReward", "set ToCashRewardCallback null");
      app.withdraw.WithdrawManager.rewardListener = null;
    }
  }

  /**
   * Confirming in the stay dialog replays the receive button click, including the login check and
   * its analytics event.
   */
  @Override
  public void onConfirm() {
    View button = findViewById(R.id.btn_receive);
    button.performClick();
  }

  @Override
  public void onCancel() {
    // Cancelling in the stay dialog closes this dialog and gives the listener onStart before
    // clearing it.
    dismiss();
    WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
    if (dotListener != null) {
      dotListener.onStart();
      app.withdraw.WithdrawManager.rewardListener = null;
    }
  }

  public static void showRewardDialog(Activity activity, float amount, int maxReward, int rewardId) {
    RewardReceiveDialog dialog = new RewardReceiveDialog(activity, amount, maxReward, rewardId);
    dialog.show();
  }
}
