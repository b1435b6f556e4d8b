/*
 * Drives the home-screen withdraw widget: it asks the launcher to pin it, keeps its added flag and
 * scene in the "sp_name_withdraw" preferences, reports add, remove, click and request events, and
 * pushes coin progress to the widget. currentScene lives in the singleton. It is loaded from
 * preferences at construction, replaced by addWidget and saved by onWidgetAdded, so every event
 * reports the scene from the latest addWidget call or the saved value. The scene checks match a
 * digit against the configured withdraw URL. fetchWithdrawInfo calls the server only while the
 * widget is recorded as added.
 */
package app.withdraw.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.to.base.common.LogUtils;
import com.lib.common.utils.RomUtils;
import com.to.base.common.SharedPrefsWrapper;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.withdraw.widget.WithdrawWidgetProvider;
import sdk.lifecycle.ActivityStack;
import app.config.AdConfigManager;
import app.user.UserInfoManager;
import app.withdraw.CoinWidgetInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现Widget 管理
 *
 */
public class WidgetManager {

    private static final String TAG = "ToWidgetManager";
    /**
     * Scene ids are single digits matched by substring against the withdraw URL, so a URL
     * containing "1" anywhere counts as scene 1.
     */
    public static final String SCENE_1 = "1";
    public static final String SCENE_2 = "2";
    public static final String SCENE_3 = "3";
    public static final String SCENE_4 = "4";

    /**
     * 场景类型
     */
    public @interface SceneType {
    }

    /**
     * Created eagerly when the class loads, so the constructor's preference read happens on first
     * use of the class.
     */
    public static final WidgetManager instance = new WidgetManager();

    public static WidgetManager getInstance() {
        return instance;
    }

    @SceneType
    private String currentScene;


    /**
     * Falls back to "0" before any scene has been saved; after a removal the saved value is "-1",
     * and that is what events report after a restart.
     */
    private WidgetManager() {
        SharedPrefsWrapper withdrawPrefs = SharedPrefsWrapper.getInstance("sp_name_withdraw");
        currentScene = withdrawPrefs.getStringOr("sp_key_current_widget_scene", "0");
    }

    /**
     * 添加widget
     */
    public void addWidget(Context context, @SceneType String scene) {
        // An already added widget ends the call before currentScene changes, so the recorded scene
        // stays the one from the original add.
        if (WidgetManager.getInstance().isWidgetAdded()) {
            LogUtils.info(TAG, "提现widget已经添加，不重复添加");
            return;
        }
        // The scene is set before the platform checks, so it is remembered in memory even when no
        // pin request follows; it is saved only by onWidgetAdded.
        currentScene = scene;
        // requestPinAppWidget needs API 26 (O) or later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (RomUtils.isVivo()) {
            return;
        }
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
        if (mAppWidgetManager == null || !mAppWidgetManager.isRequestPinAppWidgetSupported()) {
            return;
        }
        try {
            // This only asks the launcher to show its add prompt; no success callback is passed,
            // so the added flag is set later through onWidgetAdded, not here.
            mAppWidgetManager.requestPinAppWidget(new ComponentName(context, WithdrawWidgetProvider.class), null, null);
            // The request event is sent only on ROMs where canPinWidget holds, even though the
            // request above is made on all ROMs that reach it.
            if (WidgetManager.getInstance().canPinWidget(context)) {
                SdkApi.reportDotAction(
                        UserInfoManager.getInstance().getUserId(),
                        new EventParams.EventParamsBuilder()
                                .setEventId("1000000049")
                                .setParam1(currentScene)
                                .build(),
                        null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否场景3
     */
    public boolean isScene3() {
        String url = AdConfigManager.getWithdrawUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains(SCENE_3);
    }

    /**
     * 移除widget
     */
    public void onWidgetRemoved() {
        SharedPrefsWrapper withdrawPrefs = SharedPrefsWrapper.getInstance("sp_name_withdraw");
        // Clearing the flag makes isWidgetAdded false, which stops fetchWithdrawInfo; the event
        // below still carries the in-memory scene, not the "-1" just saved.
        withdrawPrefs.commitBoolean("sp_key_has_widget_added", false);
        withdrawPrefs.commitString("sp_key_current_widget_scene", "-1");
        SdkApi.reportDotAction(
                UserInfoManager.getInstance().getUserId(),
                new EventParams.EventParamsBuilder()
                        .setEventId("1000000047")
                        .setParam1(currentScene)
                        .build(),
                null);
    }

    /**
     * 获取提现进度
     */
    public void fetchWithdrawInfo() {
        // With no user info an empty user id is sent.
        String userId = UserInfoManager.getInstance().getUserInfo() != null ?
                UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        if (WidgetManager.getInstance().isWidgetAdded()) {
            SdkApi.getWithdrawWidgetsConfig(userId, new Callback2<String>() {
                @Override
                public void onSuccess2(int i, String s) {
                    LogUtils.info("test_widget", "获取提现信息成功", s);
                    CoinWidgetInfo coinWidgetInfo = new CoinWidgetInfo();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        coinWidgetInfo.totalWithdrawCount = jsonObject.optInt("totalWithdrawCount");
                        // withdrawConfigBo and redpacketInfoBo arrive as JSON strings and are
                        // parsed again; if gold is missing, optString gives "", Integer.valueOf
                        // throws, currentCoin is never read, and the widget is still updated with
                        // whatever was set.
                        coinWidgetInfo.targetCoin = Integer.valueOf(new JSONObject(jsonObject.optString("withdrawConfigBo")).optString("gold"));
                        coinWidgetInfo.currentCoin = Integer.valueOf(new JSONObject(jsonObject.optString("redpacketInfoBo")).optString("leftGold"));
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // new Handler() binds to the looper of the thread that delivers onSuccess2, so
                    // that thread must have a Looper.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            WithdrawWidgetProvider.updateViews(ActivityStack.getApplication(), coinWidgetInfo);
                        }
                    });
                }

                @Override
                public void onFailure3(int i, String s) {
                    LogUtils.info("test_widget", "获取提现信息失败", i, s);
                }
            });
        }
    }

    /**
     * 记录widget已添加
     */
    public void onWidgetAdded() {
        SharedPrefsWrapper withdrawPrefs = SharedPrefsWrapper.getInstance("sp_name_withdraw");
        // The scene is saved before the flag, so the stored scene matches the add being recorded.
        withdrawPrefs.commitString("sp_key_current_widget_scene", currentScene);
        withdrawPrefs.commitBoolean("sp_key_has_widget_added", true);
        SdkApi.reportDotAction(
                UserInfoManager.getInstance().getUserId(),
                new EventParams.EventParamsBuilder()
                        .setEventId("1000000048")
                        .setParam1(currentScene)
                        .build(),
                null);
    }

    /**
     * True only while the splash-shown flag is unset and the withdraw URL contains "1"; an empty
     * or missing URL always gives false.
     */
    public boolean shouldShowSplash() {
        String url = AdConfigManager.getWithdrawUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        SharedPrefsWrapper withdrawPrefs = SharedPrefsWrapper.getInstance("sp_name_withdraw");
        boolean widgetHasSplashShowed = withdrawPrefs.getBooleanOr("sp_key_widget_has_splash_showed", false);
        return !widgetHasSplashShowed && url.contains(SCENE_1);
    }

    public boolean isScene2() {
        String url = AdConfigManager.getWithdrawUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains(SCENE_2);
    }

    public boolean isWidgetAdded() {
        SharedPrefsWrapper withdrawPrefs = SharedPrefsWrapper.getInstance("sp_name_withdraw");
        boolean hasWidget = withdrawPrefs.getBooleanOr("sp_key_has_widget_added", false);
        return hasWidget;
    }

    public void onWidgetClick(Context context, Intent intent) {
        SdkApi.reportDotAction(
                UserInfoManager.getInstance().getUserId(),
                new EventParams.EventParamsBuilder()
                        .setEventId("1000000046")
                        .setParam1(currentScene)
                        .build(),
                null);
        PackageManager pm = context.getPackageManager();
        Intent toIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, for example
        // when the click arrives through the widget provider.
        toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(toIntent);
    }

    /**
     * On API 26+, EMUI, Samsung and "GOOGLE" ROMs always qualify; MIUI, Oppo and OnePlus qualify
     * only on API 29 (Q) with launcher pin support, so a MIUI device on API 30 gives false.
     */
    public boolean canPinWidget(Context context) {
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (
                RomUtils.isEmui() || RomUtils.isSamsung() || RomUtils.isRom("GOOGLE")
                        || ((RomUtils.isMiui() || RomUtils.isOppo() || RomUtils.isOnePlus()) && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && mAppWidgetManager != null && mAppWidgetManager.isRequestPinAppWidgetSupported()));
    }

}
