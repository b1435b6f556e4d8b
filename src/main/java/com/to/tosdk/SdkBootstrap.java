/*
 * Runs the SDK start-up in two phases driven by AdSlotParams. initBase sets up what does not wait
 * for the user: activity tracking, logging, the server type and channel for SdkApi, OAID, splash
 * ads, the upgrade check and device config. initAfterConsent is run by ToSdkInitializer once the
 * statement reports a result. It uploads user info, requests user state, starts the ad, config and
 * action components, optionally withdraw and the ad network, then Umeng and Sensors, and finishes
 * with SdkInitializer.init. SdkApi.init runs in initBase, so the key, server type and channel are
 * set before any of the other SdkApi calls in this file.
 */
package com.to.tosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lib.sensors.SensorsTracker;
import com.to.base.common.LogUtils;
import com.to.base.common.DeviceUtils;
import com.to.base.common.LogcatHelper;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SharedPrefsWrapper;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.HttpClient;
import com.to.base.network2.SdkApi;
import com.to.tosdk.ad.SplashAdHelper;
import com.to.tosdk.double_.info.BaseInfoText;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.action.ActionConfig;
import sdk.core.action.AdReporter;
import ads.model.AdManager;
import sdk.lifecycle.ActivityStack;
import app.config.AdConfigManager;
import app.config.SdkConfigBundle;
import app.config2.ConfigUpdateScheduler;
import com.to.base.helper.HeartBeat;
import com.to.base.helper.SdkConfigLoader;
import com.to.base.helper.SdkInitInfo;
import core.sdk.base.manager.StartupTasks;
import app.wechat.tosdk.report.ToSdkLogger;
import app.user.UserInfoManager;
import app.umeng.UmengAgent;
import app.umeng.UmengEventBuilder;
import app.withdraw.WithdrawManager;
import ad.model.AdEventTracker;

public class SdkBootstrap {

    /**
     * Called only from requestUserState, and only when the server marks the user as new.
     */
    static void reportStartup() {
        reportEventA();
    }

    private static void flushTracker() {
        ConfigUpdateScheduler.getInstance().start();
    }

    //APP更新
    private static void checkAppUpgrade() {
        // Any change of version code, including a downgrade, stores the new code, so the event
        // fires once per change. It is sent only when an earlier code above 0 was stored: a stored
        // 12 and a current 13 sends lastVersion 12 and curVersion 13.
        int versionCode = DeviceUtils.getVersionCode(ActivityStack.getApplication());
        SharedPrefsWrapper sp = SharedPrefsWrapper.getInstance("sp_name_sdk");
        int lastVersion = sp.getInt("sp_key_app_version_code");
        if (lastVersion != versionCode) {
            sp.setInt("sp_key_app_version_code", versionCode);
            if (lastVersion > 0) {
                UmengEventBuilder.forEvent("info_app_upgrade").addParam("lastVersion", String.valueOf(lastVersion)).addParam("curVersion", String.valueOf(versionCode)).send();
            }
        }
    }

    private static void reportEventB() {
        // A fixed event id, sent with a null callback so the result is ignored.
        SdkApi.reportDotAction("", new EventParams.EventParamsBuilder().setEventId("1000000043").build(), null);
    }

    private static void flushAdTracker() {
        AdManager.getInstance().init();
    }

    private static void reportEventA() {
        SdkApi.reportDotAction("", new EventParams.EventParamsBuilder().setEventId("1000000038").build(), null);

    }

    public static void initBase(Application application, AdSlotParams config) {
        LogUtils.info("ToSdk", "initBase");
        // 初始化Activity堆栈管理
        ActivityStack.getInstance().setApplication(application);

        // 调试模式下读取调试配置（日志级别、服务器类型、渠道名）
        int serverType = 0;
        // Outside debuggable builds these stay 0 and null, so the values in config decide
        // everything below.
        int debugLevel = 0;
        String debugChannel = null;
        if (MachineUtils.isDebuggable(application)) {
            serverType = SharedPrefsWrapper.getInstance("sp_name_debug")
                    .getIntOr("sp_key_debug_server_type", 0);
            debugLevel = SharedPrefsWrapper.getInstance("sp_name_debug")
                    .getIntOr("sp_key_debug_log_type", 0);
            debugChannel = SharedPrefsWrapper.getInstance("sp_name_debug").getString("sp_key_debug_channel");
        }

        //服务器配置
        if (serverType <= 0) {
            // 0 or below means no debug override: skippable true selects 1 and false selects 3, so
            // a release build with skippable false uses 3.
            if (config.skippable)
                serverType = 1;
            else
                serverType = 3;
        }

        //日志配置
        boolean enableDebug;
        // Debug level 0 falls back to config.showClose, 1 turns logging on, and any other positive
        // value, such as 2, turns it off.
        if (debugLevel <= 0) {
            enableDebug = config.showClose;
        } else {
            enableDebug = debugLevel == 1;
        }
        LogUtils.setEnabled(enableDebug);

        String appKey = config.adsKey;


        // 文件日志
        if (config.showClose) {
            // showClose also starts file logging, whatever the debug level says.
            LogcatHelper.getInstance(application).start();
        }

        // 初始化屏幕尺寸
        ScreenUtils.initDisplayMetrics(application);

        // 参数管理
        SdkInitInfo.init(config);

        // The app key is handed to UserInfoManager as its token.
        UserInfoManager.getInstance().setToken(appKey);

        // Activity 生命周期监听
        registerLifecycleCallbacks(application);

        // 渠道管理
        ChannelManager.init();

        // 渠道名 - 调试模式下使用调试配置的渠道，否则使用正常逻辑
        String channel = debugChannel;
        // Priority is the debug channel, then config.adTitle, then ChannelManager.resolveChannel.
        // Only the first two are also pushed to ChannelHelper.
        if (!TextUtils.isEmpty(channel)) {
            ChannelHelper.setChannelName(channel);
        } else if (!TextUtils.isEmpty(config.adTitle)) {
            channel = config.adTitle;
            ChannelHelper.setChannelName(channel);
        } else {
            channel = ChannelManager.resolveChannel(application);
        }
        // Must come after the channel has been resolved and before initOaid, whose callback calls
        // SdkApi.setOaid.
        SdkApi.init(appKey, serverType, channel);

        //OAID
        initOaid(application);

        // 开屏
        if (config.enabled) {
            // Splash ads are set up only when config.enabled is true.
            SplashAdHelper.init(application);
        }

        // APP更新
        checkAppUpgrade();


        initDeviceInfo(application);

        ToSdkLogger.log(new BaseInfoText(appKey));

    }


    private static void initDeviceInfo(Context context) {

        SdkConfigLoader.loadConfig(context);
    }

    /**
     * 注册 Activity 生命周期回调
     */
    private static void registerLifecycleCallbacks(Application application) {
        // Created and destroyed activities are added to and removed from ActivityStack, and start
        // and stop are recorded. incrementSession runs on every activity stop, not only when the
        // whole app leaves the foreground.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().addCreatedActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityStack.getInstance().onActivityStartedRecord(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityStack.getInstance().onActivityStoppedRecord(activity);
                ActivityStack.getInstance().incrementSession();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().removeCreatedActivity(activity);
            }
        });
    }

    private static void initOaid(Application context) {
        OaidHelper.getOaid(context, new OaidHelper.OaidCallback() {
            @Override
            public void onGetOaid(String oaid) {
                // Can run twice when OaidHelper already had a cached value, and the later value
                // wins.
                SdkApi.setOaid(oaid);
            }
        });
    }


    public static void initAfterConsent(Application mContext, AdSlotParams config) {

        // Uploads common user info, and the empty callbacks ignore the outcome.
        fetchConfig();

        // 用户状态（新老用户、在线时长）
        requestUserState(config.adsKey);

        flushAdTracker();

        // 广告配置
        initAdNetwork(config.extraInfo);

        flushTracker();

        initActions(mContext, config);

        StartupTasks.getInstance().start();

        // WithdrawManager is initialised, through initPrivacyDialog, only while WithdrawGate
        // reports open.
        if (new WithdrawGate().isOpen()) {
            initPrivacyDialog(config);
        }

        //初始化topon
        initTopon(mContext, config.tag, config.hint);

        initUmeng(mContext, config.adType);

        // Sensors starts only when autoPlay is set, and receives skippable as its last argument.
        if (config.autoPlay) {
            initSensors(mContext, config.adsKey, config.skippable);
        }

        // Runs last, pairing with the SdkInitializer.prepare call that ToSdkInitializer makes
        // before initBase.
        SdkInitializer.init();
    }

    private static void fetchConfig() {
        SdkApi.uploadCommonUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
            }

            @Override
            public void onFailure3(int code, String msg) {
            }
        });
    }

    private static void requestUserState(String appKey) {
        // Stays an empty string when there is no user info, otherwise it holds the current balance
        // as text.
        String balance = "";
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            balance = String.valueOf(UserInfoManager.getInstance().getBalance());
        }

        SdkApi.getInitInfo(appKey, balance, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                try {
                    JSONObject res = new JSONObject(data);
                    // For {"isNewUser":1,"userOnlineTime":300} the static flag becomes true, the
                    // start-up event is sent, the heartbeat starts with 300 and event B follows. A
                    // missing key reads as 0, and a body that is not JSON skips all of these
                    // steps, the heartbeat included.
                    HttpClient.debugEnabled = (res.optInt("isNewUser") == 1);

                    int onlineTime = res.optInt("userOnlineTime");

                    if (HttpClient.debugEnabled) {
                        reportStartup();
                    }

                    HeartBeat.getInstance().start(onlineTime);

                    reportEventB();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
            }
        });
    }


    private static void initActions(Application context, AdSlotParams config) {
        LogUtils.info("ToSdk", "initAction", config.minHeight);
        // A request config is built and reported only for a positive minHeight, while flush runs
        // in every case.
        if (config.minHeight > 0) {
            String channel = ChannelManager.resolveChannel(context);
            ActionConfig ac = ActionConfig.AdRequestConfigBuilder
                    .builder()
                    .setMinHeight(config.minHeight)
                    .setChannel(channel)
                    .setPlacementId(config.placementId)
                    .setSlot(config.slotId, config.sceneId)
                    .setChannelInfo(config.channelName, config.callbackTag)
                    .setAppInfo(config.adCode, config.appLabel)
                    .build();
            AdReporter.getInstance().report(ac);
        }

        AdReporter.getInstance().flush();
    }

    private static void initAdNetwork(String uuid) {
        AdConfigManager.init();
        // Both callbacks are empty, so nothing here reacts to whether loading worked.
        AdConfigManager.load(uuid, new AdConfigManager.ConfigCallback() {
            @Override
            public void onSuccess(SdkConfigBundle config) {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private static void initTopon(Application context, String ttBannerId, String ttInteractionId) {
        // 初始化Topon
        LogUtils.info("ToSdk", "initToponSDK", ttBannerId, ttInteractionId);
        // With either id empty, everything below is skipped, including the WebView directory step.
        if (TextUtils.isEmpty(ttBannerId) || TextUtils.isEmpty(ttInteractionId)) {
            LogUtils.info("ToSdk", "initToponSDK unfinished", "appId or appKey is empty");
        } else {
            AdEventTracker.init(context, ttBannerId, ttInteractionId);

            if (MachineUtils.isDebuggable(context)) {
                AdEventTracker.setDebugMode(true);
                AdEventTracker.setupDebug(context);
            }

            // From Android P a WebView data directory cannot be shared between processes, so any
            // process whose name differs from the package gets its own suffix. NoSuchMethodError
            // is caught in case getProcessName is missing at runtime.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    String processName = Application.getProcessName();
                    String packageName = context.getPackageName();
                    if (!packageName.equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            }

            LogUtils.info("ToSdk", "initToponSDK DONE!");

        }
    }

    private static void initPrivacyDialog(AdSlotParams config) {
        WithdrawManager.getInstance().init(config.cacheKey, config.imageRes, config.ratio);
    }

    private static void initUmeng(Application context, final String appKey) {
        // 友盟
        LogUtils.info("ToSdk", "UMAgent", "initUMSDK", appKey);
        // Umeng is set up only when config.adType is non-empty, and it gets the channel from
        // ChannelManager.
        if (TextUtils.isEmpty(appKey)) {
            LogUtils.info("ToSdk", "UMAgent", "initUMSDK unfinished", "appKey is empty");
        } else {
            UmengAgent.init(context, appKey, ChannelManager.resolveChannel(context));
        }
    }

    private static void initSensors(Application context, String appKey, boolean skippable) {
        // The version code passed here is NetworkHelper's fixed 481.
        SensorsTracker.getInstance().init(context, appKey, NetworkHelper.getSdkVersionCode(), skippable);
    }

}
