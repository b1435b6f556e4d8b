/*
 * Shows the new-user reward dialog and claims the reward through SdkApi.awardRedPacket, with the
 * dialog itself as the request callback. Tapping the button claims at once for a logged-in user;
 * otherwise it starts a WeChat authorization, and the "action_wx_login" local broadcast brings
 * control back to loginReceiver. The receiver then either claims or closes, depending on mode and
 * on whether the user is verified. The back key, close icon and root tap each call onStart on the
 * shared WithdrawManager.rewardListener. A successful claim calls onAnimate instead, and a failed
 * one calls onMessage.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.CloseButtonDetector;
import com.to.base.common.LogUtils;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.AppInfo;
import com.to.base.network2.Callback2;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

import com.to.base.helper.SdkInitInfo;
import app.ui.dialog.BaseDialog;
import app.user.UserInfoManager;
import app.withdraw.WithdrawEventAdapter;
import app.withdraw.widget.WithdrawManager;

/**
 * Dialog offering the new-user reward. It claims the reward through awardRedPacket and is itself
 * the callback for that request. Every exit path notifies app.withdraw.WithdrawManager.rewardListener
 * at most once and then clears it.
 */
public class FresherRewardDialog extends BaseDialog implements View.OnClickListener, Callback2<String> {

  /**
   * Values for mode, read only by loginReceiver; any other value, including the default 0, takes
   * the same branch as MODE_LOGIN_ONLY.
   */
  public static final int MODE_LOGIN_ONLY = 1;
  public static final int MODE_LOGIN_AND_CLOSE = 2;

  private int mode;
  private float amount;
  private IWXAPI wxApi;
  /**
   * Passed to awardRedPacket unchanged; stays -1 unless setRewardId is called before a claim.
   */
  private int rewardId = -1;
  private ViewGroup wxLoginButton;
  private BroadcastReceiver loginReceiver;
  /**
   * Set on the first claim and never reset, so repeated taps or broadcasts send at most one
   * awardRedPacket request per dialog.
   */
  private boolean requesting;

  public FresherRewardDialog(@NonNull Context context) {
    super(context);
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setAmount(float amount) {
    this.amount = amount;
  }

  public void setRewardId(int rewardId) {
    this.rewardId = rewardId;
  }

  /**
   * Creates and registers the WeChat API object, reading the app id from SdkInitInfo.sdkVersion
   * and the key from SdkInitInfo.sdkChannel. If either is empty, it fetches the pay app config
   * first and stores both values. It then creates the API only if both are now non-empty and a
   * context still exists. If that fetch fails, wxApi stays null, and sendWxLogin answers a tap
   * with the network error toast.
   */
  private void initWxApi() {
    // Only the presence of the key is logged, masked as "***", never its value.
    LogUtils.debug("ToSdk", "ToWithdrawManager",
        "WX_APP_ID = " + SdkInitInfo.sdkVersion,
        "WX_APP_KEY = " + (TextUtils.isEmpty(SdkInitInfo.sdkChannel) ? "" : "***"));
    if (TextUtils.isEmpty(SdkInitInfo.sdkVersion)
        || TextUtils.isEmpty(SdkInitInfo.sdkChannel)) {
      SdkApi.getPayAppConfigInfo(new Callback2<String>() {
        @Override
        public void onSuccess2(int code, String data) {
          AppInfo appInfo = AppInfo.fromJson(data);
          if (appInfo != null) {
            SdkInitInfo.sdkVersion = appInfo.getWxAppId();
            SdkInitInfo.sdkChannel = appInfo.getWxAppKey();
          }
          // This runs asynchronously after the config fetch, so the dialog may already be gone;
          // hence the context check before creating the API.
          if (getContext() != null
              && !TextUtils.isEmpty(SdkInitInfo.sdkVersion)
              && !TextUtils.isEmpty(SdkInitInfo.sdkChannel)) {
            wxApi = WXAPIFactory.createWXAPI(getContext(),
                SdkInitInfo.sdkVersion, false);
            wxApi.registerApp(SdkInitInfo.sdkVersion);
          }
        }

        @Override
        public void onFailure3(int code, String msg) {
        }
      });
    } else {
      wxApi = WXAPIFactory.createWXAPI(getContext(),
          SdkInitInfo.sdkVersion, false);
      wxApi.registerApp(SdkInitInfo.sdkVersion);
    }
  }

  /**
   * Only sends the auth request; the outcome returns later through the "action_wx_login" broadcast
   * that loginReceiver handles.
   */
  private void sendWxLogin() {
    if (wxApi == null) {
      ToastUtils.showToast(R.string.to_wd_network_error);
      return;
    }
    // 先检测用户是否安装微信，没安装返回
    if (wxApi.isWXAppInstalled()) {
      SendAuth.Req req = new SendAuth.Req();
      // 基本请求权限即可
      req.scope = "snsapi_userinfo";
      // 用于判断请求和返回是否一一对应的Id
      req.state = "wechat_sdk_demo_test";
      // 拉起微信进行登录
      wxApi.sendReq(req);
    } else {
      ToastUtils.showToast(R.string.to_wd_wx_not_install);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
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
        return false;
      }
    });
    findViewById(R.id.rl_root).setOnClickListener(this);
    findViewById(R.id.iv_bg).setOnClickListener(this);
    wxLoginButton = findViewById(R.id.btn_wx_login);
    wxLoginButton.setOnClickListener(this);
    // The pulse animation runs for the dialog's lifetime and is cleared in onDetachedFromWindow.
    CloseButtonDetector.startPulseAnimation(wxLoginButton);
    findViewById(R.id.iv_close).setOnClickListener(this);
    // Runs after a WeChat login completes. In MODE_LOGIN_AND_CLOSE, a verified user is sent to the
    // cash balance dialog instead of claiming. In other modes, a verified user gets a toast and
    // the dialog closes. An unverified user claims through requestWithdraw in either mode.
    loginReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (MODE_LOGIN_AND_CLOSE == mode) {
          if (UserInfoManager.getInstance().isVerified()) {
            dismiss();
            WithdrawCashBalanceDialog.showDialog(getActivity());
          } else {
            requestWithdraw();
          }
        } else {
          if (UserInfoManager.getInstance().isVerified()) {
            ToastUtils.showToast(R.string.to_wd_got_new_user_reward);
            dismiss();
          } else {
            requestWithdraw();
          }
        }
      }
    };
    // Registered on the activity's LocalBroadcastManager and unregistered on the same one in
    // onDetachedFromWindow, so the receiver does not outlive the dialog.
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
    // May finish asynchronously, so a tap made before the config fetch returns finds wxApi still
    // null.
    initWxApi();
    // 打点
    EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
    EventParams eventParams = builder
        .setEventId("1000000018")
        .build();
    SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
  }

  @Override
  protected int getWidth() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  @Override
  protected int getHeight() {
    // Full screen height with MATCH_PARENT width makes the dialog cover the screen, so tapping
    // rl_root acts as tapping outside.
    return ScreenUtils.screenHeight;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.to_dialog_withdraw_fresher_reward;
  }

  @Override
  protected int getWindowAnimations() {
    return R.style.CustomCenterDialogAnim;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    // iv_bg has a click listener but matches no branch, so taps on it are consumed without closing
    // the dialog through rl_root.
    if (view.getId() == R.id.btn_wx_login) {
      withdrawOrLogin();
      EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
      EventParams eventParams = builder
          .setEventId("1000000021")
          .build();
      SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
    } else if (view.getId() == R.id.iv_close) {
      // Here the dialog is dismissed before the listener is notified, the same order as the
      // rl_root branch.
      dismiss();
      WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
      if (dotListener != null) {
        dotListener.onStart();
        app.withdraw.WithdrawManager.rewardListener = null;
      }
      EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
      EventParams eventParams = builder
          .setEventId("1000000022")
          .build();
      SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
    } else if (view.getId() == R.id.rl_root) {
      dismiss();
      WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
      if (dotListener != null) {
        dotListener.onStart();
        app.withdraw.WithdrawManager.rewardListener = null;
      }
    }
    // The Sensors Data click hook runs for every click that reaches the end of this method.
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  private void withdrawOrLogin() {
    // A user who is not logged in claims only after the login broadcast arrives, not on this tap.
    if (UserInfoManager.getInstance().isLoggedIn()) {
      requestWithdraw();
    } else {
      sendWxLogin();
    }
  }

  /**
   * The amount is sent as given, e.g. 0.3 as "0.3". awardRedPacket leaves out an amount that is
   * not above zero, such as the default -1, so the server picks the amount then. Both callbacks
   * dismiss the dialog, so one request per dialog is enough.
   */
  private void requestWithdraw() {
    if (requesting) {
      return;
    }
    requesting = true;
    String userId = UserInfoManager.getInstance().getUserInfo().getSysUserId();
    // The float is turned into text with String.valueOf, e.g. 1.5f becomes "1.5".
    SdkApi.awardRedPacket(userId, String.valueOf(amount), rewardId, this);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Pairs with the registration in onCreate; the button animation is stopped here too.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
    if (wxLoginButton != null) {
      wxLoginButton.clearAnimation();
    }
  }

  /**
   * Updates the balance from the left red packet value and clears the user info. It stores the new
   * red packet sequence in the withdraw config when one exists. It shows the result dialog with
   * the current red packet amount and the flag true. The listener then gets the balance read back
   * afterwards along with that amount.
   */
  @Override
  public void onSuccess2(int code, String data) {
    CheckinInfo checkinInfo = CheckinInfo.fromJson(data);
    if (checkinInfo != null) {
      float currentRedPacket = DeviceUtils.toFloat(checkinInfo.getCurrentRedpacket());
      UserInfoManager.getInstance().setBalance(DeviceUtils.toFloat(checkinInfo.getLeftRedpacket()));
      UserInfoManager.getInstance().clearUserInfo();
      if (WithdrawManager.config != null) {
        WithdrawManager.config.setCurrentRedPacketSeq(checkinInfo.getCurrentRedPacketSeq());
      }
      WithdrawRewardResultDialog.show(getActivity(), currentRedPacket, true);
      WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
      if (dotListener != null) {
        dotListener.onAnimate(UserInfoManager.getInstance().getBalance(), currentRedPacket);
        app.withdraw.WithdrawManager.rewardListener = null;
      }
    }
    // The dialog is dismissed even when the response does not parse, in which case the listener is
    // neither notified nor cleared.
    dismiss();
  }

  @Override
  public void onFailure3(int code, String msg) {
    WithdrawEventAdapter dotListener = app.withdraw.WithdrawManager.rewardListener;
    if (dotListener != null) {
      dotListener.onMessage(msg);
      app.withdraw.WithdrawManager.rewardListener = null;
    }
    dismiss();
  }

  /**
   * Mode, amount and rewardId are set before show(), since onCreate wires up the receiver that
   * reads mode and a claim reads the other two.
   */
  public static void showFresherRewardDialog(Activity activity, int mode, float amount, int rewardId) {
    FresherRewardDialog dialog = new FresherRewardDialog(activity);
    dialog.setMode(mode);
    dialog.setAmount(amount);
    dialog.setRewardId(rewardId);
    dialog.show();
  }
}
