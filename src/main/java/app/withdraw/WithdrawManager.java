/*
 * Manages a coin-and-cash reward flow from one singleton. init stores the coin text, coin icon and
 * coin-to-cash rate, then sets initSuccess; almost every other public method returns silently
 * until that flag is set. The screen methods check the token and login state, keep the caller's
 * callback in static fields, then open the withdraw page, a reward dialog or a balance dialog. The
 * network methods call SdkApi, write the parsed result into UserInfoManager, convert coin amounts
 * between the caller's rate and the default rate, and reply through the listener passed in.
 * Methods that change coins also ask WidgetManager to fetch withdraw info again.
 */
package app.withdraw;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.common.LogUtils;
import com.to.base.common.DeviceUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.ActiveInfo;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.Callback3;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.Callback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.Task;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.tosdk.R;
import com.to.withdraw.dialog.FresherRewardDialog;
import com.to.withdraw.dialog.RewardReceiveDialog;
import com.to.withdraw.dialog.WithdrawCashBalanceDialog;

import sdk.lifecycle.ActivityStack;
import app.user.UserInfoManager;
import app.lottery.LotteryActivity;
import withdraw.ui.WithdrawActivity;
import app.withdraw.widget.WidgetManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through getInstance, because the constructor is private; all configuration and the
 * latest callbacks live in static fields, so every caller shares one state.
 */
public class WithdrawManager {
    public static final String TAG = "ToWithdrawManager";
    /**
     * Screen mode passed to WithdrawActivity.start; only MODE_NORMAL is used here.
     */
    public static final int MODE_NORMAL     = 0;
    public static final int MODE_ALT     = 1;

    /**
     * 金币兑换人民币的默认比例
     */
    public static final float DEFAULT_COIN_RATE = 10000F;

    /**
     * 金币兑换人民币的比例
     */
    public static float coinRate = 10000F;

    /**
     * Source type of the latest showWithdrawPage or showCashBalanceInternal call. Entry points
     * with no source pass -1, which is also the starting value.
     */
    public static int sourceType = -1;

    /**
     * Caller text set by init; getDefaultCoinText uses the bundled string resource while this is
     * null or empty.
     */
    private static String coinText;

    /**
     * 金币图标的ID
     */
    @DrawableRes
    private static int coinIconRes;

    /**
     * The callback from the latest showWithdrawPage or showCashBalanceInternal call. It is public
     * and static, so it outlives the call, and each later call replaces it.
     */
    public static WithdrawViewBase callback;
    /**
     * The listener from the latest showCashRewardInternal call that got past all its checks; a
     * later such call replaces it.
     */
    public static WithdrawEventAdapter rewardListener;

    /**
     * The receiver most recently registered by registerLoginReceiver. It is set back to null once
     * it has handled its one broadcast.
     */
    private BroadcastReceiver loginReceiver;
    /**
     * Set to true only in init. Each method that checks it logs and returns without calling any
     * listener while it is false, so callers get no reply before init runs.
     */
    public static boolean initSuccess;

    /**
     * The instance is created once, when InstanceHolder is first loaded; JVM class initialization
     * runs only once, even when the first calls are concurrent.
     */
    public static WithdrawManager getInstance() {
        return WithdrawManager.InstanceHolder.INSTANCE;
    }

    private WithdrawManager() {

    }

    /**
     * Reads the application from ActivityStack, so it needs that application to be available even
     * before init has set a text.
     */
    public static String getDefaultCoinText() {
        return TextUtils.isEmpty(coinText) ? ActivityStack.getApplication().getString(R.string.to_wd_default_coin_text) : coinText;
    }

    /**
     * 展示提现弹窗
     */
    public void showWithdrawPage(Activity activity,  int sourceType, WithdrawViewBase callback) {
        // Checked before the token, so an uninitialized manager neither logs the token problem nor
        // calls the callback.
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        LogUtils.debug("ToSdk", "ToWithdrawManager", "showWithdrawPage");
        // An empty token stops the page and reports through callback.onText, but only when a
        // callback was given.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken()) && callback != null) {
            callback.onText("appId为空, 未初始化");
            return;
        }
        // The callback and source are stored before the activity starts, so they are already in
        // place when the page opens.
        WithdrawManager.callback = callback;
        WithdrawManager.sourceType = sourceType;
        WithdrawActivity.start(activity, MODE_NORMAL);
    }
    /**
     * The order matters: all three fields are set before the widget refresh and fetch run, so both
     * see the new rate and icon. initSuccess is set before fetchWithdrawInfo, so any call into
     * this manager made from there is not rejected.
     */
    public void init(String coinText, @DrawableRes int coinIconRes, float coinRate) {
        WithdrawManager.coinText = coinText;
        WithdrawManager.coinIconRes = coinIconRes;
        WithdrawManager.coinRate = coinRate;
        app.withdraw.widget.WithdrawManager.refresh();
        initSuccess = true;
        LogUtils.info("ToSdk", "requestLocation end");
        WidgetManager.getInstance().fetchWithdrawInfo();
    }

    /**
     * Only adds a widget through WidgetManager with the fixed id "4"; it does not check
     * initSuccess.
     */
    public void startLocation(Context context) {
        WidgetManager.getInstance().addWidget(context, "4");
    }

    /**
     * 提现页面
     */
    public void openWithdrawPage(Activity activity, @NonNull WithdrawViewBase callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // Opens the withdraw page with source type -1, meaning no source.
        showWithdrawPage(activity, -1, callback);
    }

    /**
     * Combines the cached server user into the UserInfo handed to callers. The WeChat flag is true
     * only when a server user exists and its union id is non-empty, so a null server user gives
     * false with a null payload.
     */
    private UserInfo buildUserInfo() {
        com.to.base.network2.UserInfo serverInfo = UserInfoManager.getInstance().getUserInfo();
        boolean isWechatAccount = serverInfo != null && !TextUtils.isEmpty(serverInfo.getWechatUnionId());
        return new UserInfo(isWechatAccount, serverInfo);
    }

    /**
     * 判断现金奖励是否可用(余额小于95时可用)
     */
    public boolean isCashRewardAvailable() {
        // Reads the cached balance, so the answer is only as fresh as the last user info refresh.
        // For example, a balance of 94.9 makes this true and 95 makes it false.
        return UserInfoManager.getInstance().getBalance() < 95F;
    }

    /**
     * 现金奖励弹窗
     * @param rewardType 金额类型
     * @param rewardListener 接收结果的接口
     */
    public void showCashRewardDialogForType(@NonNull Activity activity, int rewardType, @NonNull WithdrawEventAdapter rewardListener) {
        // Uses -1 for both the amount (none given) and the source.
        showCashRewardInternal(activity, -1, rewardType, -1, rewardListener);
    }
    /**
     * 现金奖励弹窗
     * @param sourceType 来源类型
     * @param rewardListener 接收结果的接口
     */
    public void showCashRewardDialogWithType(@NonNull Activity activity, int sourceType, @NonNull WithdrawEventAdapter rewardListener) {
        // Fixes the reward type at 10, the same value the amount-only variant uses, with no set
        // amount.
        showCashRewardInternal(activity, -1, 10, sourceType, rewardListener);
    }

    /**
     * 现金奖励弹窗
     * @param rewardListener 接收结果的接口
     */
    public void showCashRewardDialog(@NonNull Activity activity, @NonNull WithdrawEventAdapter rewardListener) {
        showCashRewardDialogWithType(activity, -1, rewardListener);
    }

    /**
     * @param specAmount 指定金额
     * @param rewardListener 接收结果的接口
     */
    public void showCashRewardWithAmount(@NonNull Activity activity, float specAmount,  @NonNull WithdrawEventAdapter rewardListener) {
        // Uses reward type 10 and source -1 along with the caller's amount.
        showCashRewardInternal(activity, specAmount, 10, -1, rewardListener);
    }

    /**
     * @param specAmount 指定金额
     * @param rewardType 金额类型
     * @param rewardListener 接收结果的接口
     */
    public void showCashRewardWithAmountAndType(@NonNull Activity activity, float specAmount, int rewardType, @NonNull WithdrawEventAdapter rewardListener) {
        showCashRewardInternal(activity, specAmount, rewardType, -1, rewardListener);
    }

    /**
     * @param specAmount 指定金额
     * @param rewardType 金额类型
     * @param sourceType 来源类型
     * @param rewardListener 接收结果的接口
     */
    public void showCashRewardInternal(@NonNull Activity activity, float specAmount, int rewardType, int sourceType, @NonNull WithdrawEventAdapter rewardListener) {
        // The checks run in this order: init, token, then availability. Each failed check after
        // the first sends one message to the listener and stores nothing, so a refused call leaves
        // the earlier rewardListener in place.
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        LogUtils.debug("ToSdk", TAG, "showCashReward");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            LogUtils.info("ToSdk", "appId为空, 未初始化");
            if (rewardListener != null) {
                rewardListener.onMessage("初始化异常，appId为空");
            }
            return;
        }
        if (!isCashRewardAvailable()) {
            LogUtils.info("ToSdk", "cash reward is not available");
            if (rewardListener != null) {
                rewardListener.onMessage("cash reward is not available");
            }
            return;
        }
        // Stored only after every check has passed, right before a dialog opens.
        WithdrawManager.rewardListener = rewardListener;
        // Only a user who is both logged in and verified gets the reward dialog. A logged-out or
        // unverified user gets the newcomer dialog in mode 1, which receives the amount and source
        // but not the reward type.
        if (UserInfoManager.getInstance().isLoggedIn()) {
            if (UserInfoManager.getInstance().isVerified()) {
                RewardReceiveDialog.showRewardDialog(activity, specAmount, rewardType, sourceType);
            } else {
                FresherRewardDialog.showFresherRewardDialog(activity, 1, specAmount, sourceType);
            }
        } else {
            FresherRewardDialog.showFresherRewardDialog(activity, 1, specAmount, sourceType);
        }
    }

    /**
     * 查询用户通用数值
     * @param key key值
     */
    public void queryAmount(String key, ValueCallback<Double> callback) {
        // Reads one server-side number by key. Success passes the response's "num" field to
        // onItem; optDouble gives NaN when the field is missing. If the response is not valid
        // JSON, the exception is only printed and neither callback method runs.
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // An empty or null key is refused before any request is sent, and the caller is told
        // through onError.
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            LogUtils.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        SdkApi.getCommonUserNum(key, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    double num = jsonObject.optDouble("num");
                    if (callback != null) {
                        callback.onItem(num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String reason) {
                if (callback != null) {
                    callback.onError(reason);
                }
            }
        });
    }

    /**
     * 显示现金余额
     * @param callback 接收结果的接口
     */
    public void showCashBalance(@NonNull Activity activity, @NonNull WithdrawViewBase callback) {
        // Delegates with source type -1.
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        showCashBalanceSimple(activity, -1, callback);
    }

    /**
     * 显示现金余额
     * @param sourceType 来源类型
     * @param callback 接收结果的接口
     */
    public void showCashBalanceSimple(Activity activity, int sourceType, WithdrawViewBase callback) {
        // Delegates with reward type -1.
        showCashBalanceInternal(activity, sourceType, -1, callback);
    }

    /**
     * 显示现金余额
     * @param sourceType 来源类型
     * @param rewardType 奖励类型, 红包类型
     * @param callback 接收结果的接口
     */
    public void showCashBalanceInternal(Activity activity, int sourceType, int rewardType, WithdrawViewBase callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        LogUtils.debug("ToSdk", TAG, "showCashBalance");
        // Unlike the withdraw page, an empty token here is shown to the user as a toast and the
        // callback is not called.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }
        WithdrawManager.callback = callback;
        WithdrawManager.sourceType = sourceType;
        // A logged-in user sees the balance dialog. Otherwise the newcomer dialog opens in mode 2
        // with amount -1, and rewardType is passed as its last argument.
        if (UserInfoManager.getInstance().isLoggedIn()) {
            WithdrawCashBalanceDialog.showDialog(activity);
        } else {
            FresherRewardDialog.showFresherRewardDialog(activity, 2, -1, rewardType);
        }
    }

    /**
     * 获取用户信息,包括余额等信息
     */
    public void fetchUserInfo(DecimalListener listener) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // Refreshes the cached user first, then reports the balance from UserInfoManager. If the
        // response fails to parse, the listener still gets the old cached balance.
        SdkApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                com.to.base.network2.UserInfo userInfo = com.to.base.network2.UserInfo.parse(response);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (listener != null) {
                    listener.onDecimal(UserInfoManager.getInstance().getBalance());
                }
            }

            @Override
            public void onFailure3(int code, String reason) {
                if (listener != null) {
                    listener.onDetail(reason);
                }
            }
        });
    }

    /**
     * 领取金币
     * @param coins 领取的金币数
     * @param floatListener 接收结果的监听器
     */
    public void getCoinsReward(float coins, @NonNull StringListener floatListener) {
        // Checks run as init, token, then amount. An empty token shows a toast without telling the
        // listener, while a zero or negative amount is reported through onString.
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        LogUtils.debug("ToSdk", TAG, "getCoinsReward");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }
        if (coins <= 0) {
            if (floatListener != null) {
                floatListener.onString("领取金币必须大于0");
            }
            return;
        }
        // Falls back to an empty user id when no user is cached, and the request is still sent.
        String userId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        // 按金币比例换算成服务端使用的金币数
        int incrementalGold = (int) (coins * (DEFAULT_COIN_RATE / coinRate));

        // After success the cached user is updated from the check-in style response, the listener
        // gets the new total in the caller's units, and the widget is refreshed. Example with
        // coinRate 100: the status 1234 becomes 12.34; with coinRate 10000 it stays 1234.
        SdkApi.addGoldAward(UserInfoManager.getInstance().getToken(), userId, String.valueOf(incrementalGold), new Callback2<String>() {

            @Override
            public void onSuccess2(int code, String response) {
                CheckinInfo checkinInfo = CheckinInfo.fromJson(response);
                if (checkinInfo != null) {
                    UserInfoManager.getInstance().updateUserInfo(checkinInfo);
                }
                if (floatListener != null) {
                    // Uses the stored status value, the same value fetchWithdrawConfig compares
                    // with tier coin costs, as the server-side coin total.
                    float incomeCoinsF = UserInfoManager.getInstance().getStatus();
                    // The number of decimals depends only on whether the caller's rate equals the
                    // default. At the default rate the divisor is 1 and whole coins are shown;
                    // otherwise two decimals, already cut down (not rounded) by setScale with
                    // ROUND_DOWN.
                    String pattern = DEFAULT_COIN_RATE - coinRate == 0 ? "%.0f" : "%.2f";
                    // Going through Float.toString into BigDecimal keeps the float's short decimal
                    // form, so a value such as 12.34 is cut at two places as 12.34 and not as the
                    // binary value just below it.
                    String value = String.format(pattern, new BigDecimal(Float.toString(incomeCoinsF / (DEFAULT_COIN_RATE / coinRate))).setScale(2, BigDecimal.ROUND_DOWN).floatValue());
                    floatListener.onFloat(DeviceUtils.toFloat(value));
                }

                WidgetManager.getInstance().fetchWithdrawInfo();
            }

            @Override
            public void onFailure3(int code, String reason) {
                if (floatListener != null) {
                    floatListener.onString(reason);
                }
            }
        });
    }

    /**
     * 消耗金币
     * @param coins 消耗的金币数
     * @param listener 接收结果的监听器
     */
    public void consumeCoins(float coins, @NonNull TextListener listener) {
        // Unlike getCoinsReward, this does not check the token; only the amount is checked, and
        // zero or negative values are refused through onLabel.
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (coins <= 0) {
            if (listener != null) {
                listener.onLabel("消耗金币必须大于0");
            }
            return;
        }
        LogUtils.debug("ToSdk", TAG, "consumeCoins");
        String userId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        // Same conversion as getCoinsReward: coins times DEFAULT_COIN_RATE / coinRate, cut to an
        // int. For example, 0.5 coins at coinRate 10000 sends "0".
        int incrementalGold = (int) (coins * (DEFAULT_COIN_RATE / coinRate));
        // On success the listener's onProgress gets the remaining total in the caller's units,
        // worked out the same way as the reward total, and the widget info is fetched again.
        SdkApi.consumeGold(UserInfoManager.getInstance().getToken(), userId, String.valueOf(incrementalGold), new Callback2<String>() {

            @Override
            public void onSuccess2(int code, String response) {
                CheckinInfo checkinInfo = CheckinInfo.fromJson(response);
                if (checkinInfo != null) {
                    UserInfoManager.getInstance().updateUserInfo(checkinInfo);
                }
                if (listener != null) {
                    float incomeCoinsF = UserInfoManager.getInstance().getStatus();
                    String pattern = DEFAULT_COIN_RATE - coinRate == 0 ? "%.0f" : "%.2f";
                    String value = String.format(pattern, new BigDecimal(Float.toString(incomeCoinsF / (DEFAULT_COIN_RATE / coinRate))).setScale(2, BigDecimal.ROUND_DOWN).floatValue());
                    listener.onProgress(DeviceUtils.toFloat(value));
                }

                WidgetManager.getInstance().fetchWithdrawInfo();
            }

            @Override
            public void onFailure3(int code, String reason) {
                if (listener != null) {
                    listener.onLabel(reason);
                }
            }
        });
    }

    /**
     * 获取当前金币数量
     */
    public void fetchCoinAmount(MoneyListener listener) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // Refreshes the cached user, then turns the stored status into caller units with the same
        // pattern-and-round-down steps as getCoinsReward. A response that does not parse leaves
        // the old status in use.
        SdkApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                com.to.base.network2.UserInfo userInfo = com.to.base.network2.UserInfo.parse(response);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (listener != null) {
                    float incomeCoinsF = UserInfoManager.getInstance().getStatus();

                    String pattern = DEFAULT_COIN_RATE - coinRate == 0 ? "%.0f" : "%.2f";
                    String value = String.format(pattern, new BigDecimal(Float.toString(incomeCoinsF / (DEFAULT_COIN_RATE / coinRate))).setScale(2, BigDecimal.ROUND_DOWN).floatValue());
                    listener.onValue(DeviceUtils.toFloat(value));
                }
            }

            @Override
            public void onFailure3(int code, String reason) {
                if (listener != null) {
                    listener.onMessage(reason);
                }
            }
        });
    }

    /**
     * 获取用户提现信息
     */
    public void fetchWithdrawInfo(UserInfoListener listener) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // Refreshes the cached user and answers with buildUserInfo, so the WeChat flag reflects
        // the refreshed data whenever it parsed.
        SdkApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                com.to.base.network2.UserInfo userInfo = com.to.base.network2.UserInfo.parse(response);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (listener != null) {
                    listener.onUserInfo(buildUserInfo());
                }
            }

            @Override
            public void onFailure3(int code, String reason) {
                if (listener != null) {
                    listener.onTitle(reason);
                }
            }
        });
    }

    /**
     * 签到
     */
    public void doCheckIn(float coins, AmountListener listener) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        LogUtils.debug("ToSdk", TAG, "doCheckIn");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }
        // Zero is allowed here, unlike getCoinsReward, so a check-in can give no coins; only
        // negative amounts are refused.
        if (coins < 0) {
            if (listener != null) {
                listener.onMessage("签到金币必须大于等于0");
            }
            return;
        }
        String userId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        int incrementalGold = (int) (coins * (DEFAULT_COIN_RATE / coinRate));
        // Uses the same add-gold endpoint as getCoinsReward. The listener is called only when the
        // response parses as CheckinInfo, and it gets the total check-in days and the new total.
        // The widget is not refreshed afterwards.
        SdkApi.addGoldAward(UserInfoManager.getInstance().getToken(), userId, String.valueOf(incrementalGold), new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                CheckinInfo checkinInfo = CheckinInfo.fromJson(response);
                if (checkinInfo != null) {
                    UserInfoManager.getInstance().updateUserInfo(checkinInfo);
                    if (listener != null) {
                        float incomeCoinsF = UserInfoManager.getInstance().getStatus();
                        String pattern = DEFAULT_COIN_RATE - coinRate == 0 ? "%.0f" : "%.2f";
                        String value = String.format(pattern, new BigDecimal(Float.toString(incomeCoinsF / (DEFAULT_COIN_RATE / coinRate))).setScale(2, BigDecimal.ROUND_DOWN).floatValue());
                        listener.onAmountChanged(checkinInfo.getTotalCheckinDays(), DeviceUtils.toFloat(value));
                    }
                }
            }

            @Override
            public void onFailure3(int code, String reason) {
                if (listener != null) {
                    listener.onMessage(reason);
                }
            }
        });
    }

    /**
     * 监听用户状态
     */
    public void registerLoginReceiver(UserInfoCallback callback) {
        // Sets up a one-shot listener on the local "action_wx_login" broadcast. It reports the
        // rebuilt user info once, then unregisters itself and clears the field.
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (callback != null) {
                    callback.onLoaded(buildUserInfo());
                }
                // Unregisters through the field, so it removes the receiver that is current when
                // the broadcast arrives.
                LocalBroadcastManager.getInstance(ActivityStack.getApplication()).unregisterReceiver(loginReceiver);
                loginReceiver = null;
            }
        };
        LocalBroadcastManager.getInstance(ActivityStack.getApplication()).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
    }

    /**
     * 获取提现类型的下一级状态
     */
    public void fetchWithdrawConfig(WithdrawCallback callback) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // The user id is read once, and both grouped tasks use that value when they run.
        String userId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        // Runs two config requests as one task group. Each successful result string is parsed and
        // merged, so tiers from both lists are ranked together. A failure goes to onFailure with
        // the reason.
        SdkApi.buildTaskGroup(new Task() {
            @Override
            public void execute(Callback2 callback) {
                SdkApi.getWithdrawConfigByType(UserInfoManager.getInstance().getToken(), userId, callback);
            }
        }, new Task() {
            @Override
            public void execute(Callback2 callback) {
                SdkApi.listPayWithdrawConfigList(UserInfoManager.getInstance().getToken(), userId, callback);
            }
        }).start(new Callback3<String>() {
            @Override
            public void onSuccess(List<String> results) {
                if (callback != null) {
                    List<WithdrawConfigBean> withdrawConfigs = new ArrayList<>();
                    for (String result : results) {
                        WithdrawConfigList wpConfig = WithdrawConfigList.parse(result);
                        if (wpConfig != null) {
                            withdrawConfigs.addAll(wpConfig.withdrawConfigs);
                        }
                    }
                    // Sorts tiers by gold cost, smallest first, which the scan below relies on.
                    // Gold strings are converted with DeviceUtils.toInt.
                    Collections.sort(withdrawConfigs, new Comparator<WithdrawConfigBean>() {
                        @Override
                        public int compare(WithdrawConfigBean o1, WithdrawConfigBean o2) {
                            return DeviceUtils.toInt(o1.getGold()) - DeviceUtils.toInt(o2.getGold());
                        }
                    });
                    // An empty merged list, including the case where neither result parsed, drops
                    // through to onFailure("parse error").
                    if (withdrawConfigs.size() > 0) {
                        int status = UserInfoManager.getInstance().getStatus();
                        String curIncome = null;
                        String nextIncome = null;
                        int nextNeedCoins = 0;
                        // Walks the tiers from cheapest up. curIncome ends as the income of the
                        // last tier the user can afford, and the first tier they can't afford sets
                        // the next income and the coins still needed. Example: costs 1000, 5000,
                        // 20000 with status 6000 give the second tier's income as current, the
                        // third's as next, and 14000 needed.
                        for (WithdrawConfigBean bean : withdrawConfigs) {
                            int requireCoins = DeviceUtils.toInt(bean.getGold());
                            if (status < requireCoins) {
                                nextIncome = bean.getIncome();
                                nextNeedCoins = requireCoins - status;
                                break;
                            }
                            curIncome = bean.getIncome();
                        }
                        // A missing tier comes out as 0: status below the cheapest tier gives
                        // curCash 0, and status at or above every tier gives nextCash 0 and
                        // nextNeedCoins 0.
                        float curValue = curIncome != null ? DeviceUtils.toFloat(curIncome) : 0;
                        float nextValue = nextIncome != null ? DeviceUtils.toFloat(nextIncome) : 0;
                        WithdrawInfo withdrawInfo = new WithdrawInfo();
                        withdrawInfo.curCash = curValue;
                        withdrawInfo.nextCash = nextValue;
                        withdrawInfo.nextNeedCoins = nextNeedCoins;
                        callback.onSuccess(withdrawInfo);
                        return;
                    }
                }
                if (callback != null) {
                    callback.onFailure("parse error");
                }

            }

            @Override
            public void onFailure(int code, String reason) {
                if (callback != null) {
                    callback.onFailure(reason);
                }
            }
        });

    }

    /**
     * 清空金币
     */
    public void clearCoins(ActionListener listener) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // On success the local status is set to 0 at once, without reading the response, before
        // the listener and widget refresh run.
        SdkApi.clearCommonUserGold(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                UserInfoManager.getInstance().setStatus(0);
                if (listener != null) {
                    listener.onRefresh();
                }

                WidgetManager.getInstance().fetchWithdrawInfo();
            }

            @Override
            public void onFailure3(int code, String reason) {
                if (listener != null) {
                    listener.onTap(reason);
                }
            }
        });
    }

    /**
     * 展示抽奖页面
     */
    public void showLotteryActivity(Activity activity) {
        // Does not check initSuccess. The activity's isFinishing state is checked only when the
        // response arrives, because it may have finished while the request was running; a parse
        // failure or a finishing activity is only logged.
        SdkApi.getDrawConfig(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                LotteryActivityConfig config = LotteryActivityConfig.parse(response);
                if (config != null && !activity.isFinishing()) {
                    LotteryActivity.start(activity, config);
                } else {
                    LogUtils.debug("ToSdk", TAG, "activityConfig为空");
                }
            }

            @Override
            public void onFailure3(int code, String reason) {
                // Failures are logged and shown to the user as a toast; the caller is not told.
                LogUtils.debug("ToSdk", TAG, "failMsg = " + reason);
                ToastUtils.show(reason);
            }
        });
    }

    /**
     * 设置用户积分
     * @param gold 积分变更值
     */
    public void queryGold(int gold, @NonNull IndexListener listener) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // Sends the gold change as given, with no rate conversion, and returns the response's
        // "gold" field; optInt gives 0 when that field is missing. JSON that does not parse only
        // prints the exception, and the listener is not called.
        SdkApi.handleCommonUserGold(gold, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.optInt("gold");
                    if (listener != null) {
                        listener.onIndex(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String reason) {
                if (listener != null) {
                    listener.onSelect(reason);
                }
            }
        });
    }

    /**
     * 获取用户总积分
     */
    public void queryTotalGold(@NonNull final IndexListener listener) {
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // Reads the total with the same "gold" parsing as queryGold, but failures are not passed
        // on: the failure handler does nothing, so the listener hears only about success.
        SdkApi.getCommonUserGold(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.optInt("gold");
                    if (listener != null) {
                        listener.onIndex(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String reason) {

            }
        });
    }

    /**
     * 设置用户通用数值
     * @param key key值
     * @param val 设置的数值
     */
    public void reportAmount(String key, double val, ValueCallback<Double> callback) {
        // Writes a number under a key and echoes back the response's "num" field. It is checked
        // and parsed the same way as queryAmount, with NaN when the field is missing.
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            LogUtils.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        SdkApi.handleCommonUserNum(key, val, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    double num = jsonObject.optDouble("num");
                    if (callback != null) {
                        callback.onItem(num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String reason) {
                if (callback != null) {
                    callback.onError(reason);
                }
            }
        });
    }

    /**
     * 存储用户自定义配置
     * @param expand 配置值
     */
    public void fetchConfig(String userId, String expand, ValueCallback<String> callback) {
        // Sends userId and expand to the set-config endpoint, not a read. The empty check is on
        // userId, though the error text says "key". Success returns the response's "config" field,
        // or an empty string when it is missing.
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            LogUtils.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        SdkApi.setCommonUserConfig(userId, expand, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String config = jsonObject.optString("config");
                    if (callback != null) {
                        callback.onItem(config);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String reason) {
                if (callback != null) {
                    callback.onError(reason);
                }
            }
        });
    }

    /**
     * 根据key获取配置值
     */
    public void fetchConfigByKey(String key, ValueCallback<String> callback) {
        // Reads a config by key. The reply is the "config" field through onItem, with an empty
        // string when the field is missing; malformed JSON only prints the exception.
        if (!initSuccess) {
            LogUtils.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            LogUtils.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        SdkApi.getCommonUserConfig(key, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String config = jsonObject.optString("config");
                    if (callback != null) {
                        callback.onItem(config);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String reason) {
                if (callback != null) {
                    callback.onError(reason);
                }
            }
        });
    }


    /**
     * 上报活跃值并查询奖励信息
     */
    public void queryRewardInfo(int value, ResultListener listener) {
        // Does not check initSuccess. Reports the active value for the cached user id; success
        // gives the active day count and value as an IntPair, and a response that does not parse
        // gets no reply. Failures pass the code and message to onResult.
        SdkApi.reportUserActiveValue(UserInfoManager.getInstance().getUserId(), value, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                ActiveInfo activeInfo = ActiveInfo.fromJson(response);
                if (activeInfo != null) {
                    if (listener != null) {
                        IntPair intPair = new IntPair(activeInfo.getActiveDayCount(), activeInfo.getValue());
                        listener.onPair(intPair);
                    }
                }
            }

            @Override
            public void onFailure3(int code, String response) {
                if (listener != null) {
                    listener.onResult(code, response);
                }
            }
        });
    }

    /**
     * Read-only counterpart of queryRewardInfo: it sends no value, and it parses and answers the
     * same way.
     */
    public void queryRewardInfoDefault(ResultListener listener) {
        SdkApi.getUserActiveValue(UserInfoManager.getInstance().getUserId(), new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                ActiveInfo activeInfo = ActiveInfo.fromJson(response);
                if (activeInfo != null) {
                    if (listener != null) {
                        IntPair intPair = new IntPair(activeInfo.getActiveDayCount(), activeInfo.getValue());
                        listener.onPair(intPair);
                    }
                }
            }

            @Override
            public void onFailure3(int code, String response) {
                if (listener != null) {
                    listener.onResult(code, response);
                }
            }
        });
    }

    /**
     * The holder class is loaded only when getInstance first touches it, and that delays creating
     * the instance until then.
     */
    private static class InstanceHolder {
        private static final WithdrawManager INSTANCE = new WithdrawManager();
    }

    /**
     * Uses coinIconRes unless it holds -1, in which case it uses the bundled coin icon. A missing
     * resource is caught and gives null, so callers must handle a null drawable.
     */
    public static Drawable getCoinDrawable() {
        int iconRes = coinIconRes != -1 ? coinIconRes : R.drawable.to_ic_wd_coin;
        try {
            return ContextCompat.getDrawable(ActivityStack.getApplication(), iconRes);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
