/*
 * Fetches a remote ad and feature configuration, saves each value in a preferences store, and
 * exposes the parsed values through static getters. init() opens the store and loads the last
 * saved values into the shared bundle, so it has to run before load(), requestConfig() or any
 * getter that reads the bundle's fields. load() records the URL and calls requestConfig(). On a
 * successful response, requestConfig() commits the fields to the store, rebuilds the bundle
 * through applyConfig(), notifies the callback, then either fetches the ad config or schedules a
 * delayed retry, and finally broadcasts. All state is static and shared by every caller.
 */
package app.config;

import android.content.Intent;
import android.os.Handler;

import com.to.base.common.LogUtils;
import com.to.base.common.EncryptUtils;
import com.to.base.common.SharedPrefsWrapper;
import com.to.base.network2.AppInfo;
import com.to.base.network2.Callback2;
import com.to.base.network2.ConfigInfo;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.lifecycle.ActivityStack;
import com.to.base.helper.AdConfigHelper;
import com.to.base.helper.SdkConfigLoader;

public class AdConfigManager {

    /**
     * Number of delayed retries that have already run. It is incremented inside the posted
     * runnable, not when the retry is scheduled, and retryGetOldConfig compares it against
     * MAX_RETRY.
     */
    private static int retryCount;
    private static final int MAX_RETRY = 2;
    /**
     * This is a base delay of 30 000 ms that retryGetOldConfig multiplies by retryCount + 1. The
     * first retry therefore waits 30 s and the second waits 60 s.
     */
    private static final int RETRY_DELAY_MILLIS = 1000 * 30;
    /**
     * Set by load() and reused by every requestConfig() call, including retries that pass a null
     * callback.
     */
    private static String configUrl;

    /**
     * Opened by init(). applyConfig() and requestConfig() dereference it, so calling either before
     * init() throws a NullPointerException.
     */
    private static SharedPrefsWrapper configStore;

    /**
     * applyConfig() assigns this object's fields in place instead of replacing the object. The
     * bundle passed to ConfigCallback.onSuccess therefore changes when a later apply runs.
     */
    public static SdkConfigBundle config = new SdkConfigBundle();

    private static void broadcastConfigLoaded() {
        // The broadcast carries only the silent-audio switch as an extra. Receivers read every
        // other value through the getters, and the broadcast goes out through the application
        // context.
        Intent intent = new Intent(ACTION_LOAD_CONFIG_SUCCESS);
        intent.putExtra(EXTRA_SWITCH_PLAY_SILENT_AUDIO, config.playSilentAudioSwitch);
        ActivityStack.getApplication().sendBroadcast(intent);
    }

    /**
     * Rebuilds the bundle from the store, passing each saved JSON string to its type's parse
     * method. Integer flags count as on only when equal to 1. When a key is absent, every boolean
     * switch defaults to true except double splash, which defaults to false. The locker interval
     * defaults to -1, and online earn defaults to 1, which means on.
     */
    private static void applyConfig() {
        config.toggleConfig = ToggleConfig.parse(configStore.getString(SP_KEY_CONFIG_EXTERNAL_AD));
        config.rewardVideoHookConfig = RewardVideoHookConfig.parse(configStore.getStringOr(SP_KEY_REWARD_VIDEO_HOOK, ""));
        config.textsConfig = WithdrawTexts.parse(configStore.getStringOr(SP_KEY_WITHDRAW_CONFIG, ""));
        config.switchConfig = SwitchConfig.parse(configStore.getStringOr(SP_KEY_CONFIG_AD_GUOSHEN, ""));
        config.flowInfoSwitch = configStore.getBooleanOr(SP_KEY_CONFIG_FLOW_INFO_SWITCH, true);
        config.externalRewardGuide = ConfigInfo.fromJson(configStore.getStringOr(SP_KEY_CONFIG_EXTERNAL_REWARD_GUIDE, ""));
        config.lockerFeedsInterval = configStore.getIntOr(SP_KEY_LOCKER_FEEDS_INTERVAL, -1);
        // These two flags are read with getInt and no explicit default. Any stored value other
        // than 1 leaves them off.
        config.wifiShowCleanFunctions = configStore.getInt(SP_KEY_IS_WIFI_SHOW_CLEAN_FUNCTIONS) == 1;
        config.showCleanFunctions = configStore.getInt(SP_KEY_IS_SHOW_CLEAN_FUNCTIONS) == 1;
        config.downloadSpeedTestUrl = configStore.getString(SP_KEY_DOWNLOAD_SPEED_TEST_URL);
        config.onlineEarnSwitch = configStore.getIntOr(SP_KEY_ONLINE_EARN_SWITCH, 1) == 1;
        config.listConfig = ListConfig.parse(configStore.getStringOr(SP_KEY_CONFIG_NATIVE_AD, ""));

        config.tryDialogSwitch = configStore.getBooleanOr(SP_KEY_SWITCH_TRY_DIALOG, true);
        config.dynamicWallpaperSwitch = configStore.getBooleanOr(SP_KEY_DYNAMIC_WALLPAPER_SWITCH, true);
        config.playSilentAudioSwitch = configStore.getBooleanOr(SP_KEY_SWITCH_PLAY_SILENT_AUDIO, true);

        config.newsFeedsTabSwitch = configStore.getBooleanOr(SP_KEY_SWITCH_NEWS_FEEDS_TAB, true);
        config.shortVideoTabSwitch = configStore.getBooleanOr(SP_KEY_SWITCH_SHORT_VIDEO_TAB, true);
        config.calendarTabSwitch = configStore.getBooleanOr(SP_KEY_SWITCH_CALENDAR_TAB, true);
        config.mineTabSwitch = configStore.getBooleanOr(SP_KEY_SWITCH_MINE_TAB, true);

        config.intervalConfig = IntervalConfig.parse(configStore.getStringOr(SP_KEY_CFG_INTERSTITIAL_AD, ""));
        config.advertiserInfoConfig = AdvertiserInfoConfig.parse(configStore.getStringOr(SP_KEY_CONFIG_ADVERTISER_INFO_CAPTURE, ""));

        // The server side stores optInt's default of 0 when the value is missing, so a timeout of
        // 0 is possible here.
        config.splashTimeoutMillis = configStore.getInt(SP_KEY_SPLASH_TIMEOUT_MILLIS);

        config.doubleSplashSwitch = configStore.getBooleanOr(SP_KEY_SWITCH_DOUBLE_SPLASH, false);
        config.flagsConfig = ConfigFlags.parse(configStore.getStringOr(SP_KEY_DOUBLE_SPLASH_CFG, ""));

        config.gameConfig = NativeAdSceneConfig.parse(configStore.getStringOr(SP_KEY_GAME_CFG, ""));

        config.wifiDetailPageAdSwitch = configStore.getBooleanOr(SP_KEY_WIFI_DETAIL_PAGE_AD_SWITCH, true);
        config.mainInduceAdSwitch = configStore.getBooleanOr(SP_KEY_MAIN_INDUCE_AD_SWITCH, true);

        config.displayConfig = DisplayConfig.parse(configStore.getString(SP_KEY_EXIT_AD_CFG));

        // These three parse results are not kept in the bundle. The rule config goes into
        // ConfigAccessor.current, and the return values of the next two calls are not used here.
        ConfigAccessor.current = RuleConfig.parse(configStore.getStringOr(SP_KEY_SUPER_EXTERNAL_GUIDE, ""));
        CachedConfig.parse(configStore.getStringOr(SP_KEY_FUNC_GUIDE_CFG, ""));
        AppUninstallConfig.parse(configStore.getStringOr(SP_KEY_APP_UNINSTALL_CONFIG, ""));
        // This runs last, so appConfigEnabled reflects SdkConfigLoader.appConfig as it stands at
        // each apply.
        onConfigApplied();

    }

    /**
     * 网络错误上报
     */
    private static void reportError(int errCode) {
        // Reports under a fixed event id, with the error code as the first parameter. The code is
        // -1 for a response that fails to parse, otherwise the code from the network failure
        // callback.
        EventParams params = new EventParams.EventParamsBuilder()
                .setEventId("9000000093")
                .setParam1(String.valueOf(errCode))
                .build();
        // The report is sent without a result callback, so its outcome is not observed.
        SdkApi.reportDotAction("", params, null);
    }


    /**
     * Trace with MAX_RETRY 2: the first unmatched response posts a retry after 30 s, and the count
     * becomes 1 when it runs. A second unmatched response posts one after 60 s, and the count
     * becomes 2. A third finds 2 < 2 false and schedules nothing more.
     */
    private static void retryGetOldConfig() {
        LogUtils.debug("ToSdk", "retryGetOldConfig", retryCount);
        if (retryCount < MAX_RETRY) {
            // A Handler built with no arguments posts to the Looper of the thread that calls this
            // method.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryCount++;
                    // Retries pass a null callback, so their results reach other code only through
                    // the broadcast, the getters and the error report.
                    requestConfig(null);
                }
            }, RETRY_DELAY_MILLIS * (retryCount + 1));
        }
    }

    /**
     * 处理 渠道匹配
     */
    private static void handleChannelMatch(boolean isMatched) {
        LogUtils.info("ToSdk", "getPayOldClientConfig", "dealChannelMatch", isMatched);
        // A match triggers the ad config fetch and schedules no retry. A mismatch schedules a
        // delayed retry of the whole request.
        if (isMatched) {
            AdConfigHelper.getInstance().fetchAdConfig(true);
        } else {
            retryGetOldConfig();
        }
    }

    /**
     * 获取配置信息
     */
    public static void requestConfig(final ConfigCallback callback) {
        // The callback may be null, and every use of it below is guarded.
        SdkApi.getPayOldClientConfig(configUrl, new Callback2<String>() {
            @Override
            public void onSuccess2(int status, String response) {
                try {
                    // The response must be a JSON object whose "config" member is itself a JSON
                    // text. If that member is missing, optString yields an empty string and new
                    // JSONObject throws JSONException, which leads to the failure branch.
                    JSONObject jsonRoot = new JSONObject(response);

                    boolean isMatched = jsonRoot.optBoolean("isMatched");
                    String config = jsonRoot.optString("config");
                    JSONObject configJson = new JSONObject(config);

                    configStore.commitString(SP_KEY_CONFIG_EXTERNAL_AD, configJson.optString(EncryptUtils.decrypt("")));
                    configStore.commitString(SP_KEY_REWARD_VIDEO_HOOK, configJson.optString(EncryptUtils.decrypt("")));
                    configStore.commitString(SP_KEY_WITHDRAW_CONFIG, configJson.optString(EncryptUtils.decrypt("")));
                    configStore.commitString(SP_KEY_SUPER_EXTERNAL_GUIDE, configJson.optString(EncryptUtils.decrypt("")));
                    configStore.commitString(SP_KEY_CONFIG_AD_GUOSHEN, configJson.optString(EncryptUtils.decrypt("")));
                    // optInt with a default of 1 maps an absent key to true and an explicit 0 to
                    // false. Any value other than 1, such as 2, also gives false.
                    configStore.commitBoolean(SP_KEY_CONFIG_FLOW_INFO_SWITCH, configJson.optInt(EncryptUtils.decrypt(""), 1) == 1);
                    configStore.commitString(SP_KEY_CONFIG_EXTERNAL_REWARD_GUIDE, configJson.optString(EncryptUtils.decrypt("")));
                    configStore.commitInt(SP_KEY_LOCKER_FEEDS_INTERVAL, configJson.optInt(EncryptUtils.decrypt(""), -1));
                    configStore.commitInt(SP_KEY_IS_WIFI_SHOW_CLEAN_FUNCTIONS, configJson.optInt(EncryptUtils.decrypt("")));
                    configStore.commitInt(SP_KEY_IS_SHOW_CLEAN_FUNCTIONS, configJson.optInt(EncryptUtils.decrypt("")));
                    configStore.commitString(SP_KEY_DOWNLOAD_SPEED_TEST_URL, configJson.optString(EncryptUtils.decrypt("")));
                    // Here optInt falls back to 0, so an absent key is stored as 0 and read back
                    // as off. The local default of 1 applies only when nothing has ever been
                    // stored.
                    configStore.commitInt(SP_KEY_ONLINE_EARN_SWITCH, configJson.optInt(EncryptUtils.decrypt("")));
                    configStore.commitString(SP_KEY_CONFIG_NATIVE_AD, configJson.optString(EncryptUtils.decrypt("")));

                    configStore.commitBoolean(SP_KEY_SWITCH_TRY_DIALOG, configJson.optInt(EncryptUtils.decrypt(""), 1) == 1);
                    configStore.commitBoolean(SP_KEY_DYNAMIC_WALLPAPER_SWITCH, configJson.optInt(EncryptUtils.decrypt(""), 1) == 1);
                    configStore.commitBoolean(SP_KEY_SWITCH_PLAY_SILENT_AUDIO, configJson.optInt(EncryptUtils.decrypt(""), 1) == 1);

                    configStore.commitString(SP_KEY_CFG_INTERSTITIAL_AD, configJson.optString(EncryptUtils.decrypt("")));
                    configStore.commitString(SP_KEY_FUNC_GUIDE_CFG, configJson.optString(EncryptUtils.decrypt("")));
                    configStore.commitString(SP_KEY_CONFIG_ADVERTISER_INFO_CAPTURE, configJson.optString(EncryptUtils.decrypt("")));

                    configStore.commitInt(SP_KEY_SPLASH_TIMEOUT_MILLIS, configJson.optInt(EncryptUtils.decrypt("")));

                    configStore.commitBoolean(SP_KEY_SWITCH_NEWS_FEEDS_TAB, configJson.optInt(EncryptUtils.decrypt(""), 1) == 1);
                    configStore.commitBoolean(SP_KEY_SWITCH_SHORT_VIDEO_TAB, configJson.optInt(EncryptUtils.decrypt(""), 1) == 1);
                    configStore.commitBoolean(SP_KEY_SWITCH_CALENDAR_TAB, configJson.optInt(EncryptUtils.decrypt(""), 1) == 1);

                    // This call passes no default, so an absent key gives 0 and stores false,
                    // matching applyConfig's false default for this switch.
                    configStore.commitBoolean(SP_KEY_SWITCH_DOUBLE_SPLASH, configJson.optInt(EncryptUtils.decrypt("")) == 1);
                    configStore.commitString(SP_KEY_DOUBLE_SPLASH_CFG, configJson.optString(EncryptUtils.decrypt("")));
                    configStore.commitString(SP_KEY_APP_UNINSTALL_CONFIG, configJson.optString(EncryptUtils.decrypt("")));
                    configStore.commitString(SP_KEY_GAME_CFG, configJson.optString(EncryptUtils.decrypt("")));

                    configStore.commitBoolean(SP_KEY_SWITCH_MINE_TAB, configJson.optInt(EncryptUtils.decrypt(""), 1) == 1);

                    configStore.commitBoolean(SP_KEY_WIFI_DETAIL_PAGE_AD_SWITCH, configJson.optInt(EncryptUtils.decrypt(""), 1) == 1);
                    configStore.commitBoolean(SP_KEY_MAIN_INDUCE_AD_SWITCH, configJson.optInt(EncryptUtils.decrypt(""), 1) == 1);

                    configStore.commitString(SP_KEY_EXIT_AD_CFG, configJson.optString(EncryptUtils.decrypt("")));

                    // The bundle is rebuilt only after all the commits above, because
                    // applyConfig() reads from the store rather than from configJson.
                    applyConfig();

                    if (callback != null) {
                        // The callback receives the shared bundle itself and sees its values only
                        // after applyConfig() has run.
                        callback.onSuccess(AdConfigManager.config);
                    }

                    // Channel handling runs after the callback, so the callback fires even when
                    // this response leads to a retry.
                    handleChannelMatch(isMatched);

                    // 广播通知
                    broadcastConfigLoaded();
                } catch (JSONException e) {
                    // Only the two JSONObject constructions above parse text. A failure here
                    // happens before any commit, so the store and the bundle keep their earlier
                    // values.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                    // -1 separates a parse failure from the network error codes reported in
                    // onFailure3.
                    reportError(-1);
                }
            }

            @Override
            public void onFailure3(int errCode, String msg) {
                // A network failure schedules no retry. Retries are scheduled only when a parsed
                // response is unmatched.
                if (callback != null) {
                    callback.onFailure();
                }
                // 上报网络请求失败
                reportError(errCode);
            }
        });
    }

    /**
     * The permission guide follows the app config's multi-request switch (permissionCfg), the one
     * that lets PermissionRequester ask for permissions again.
     */
    private static void onConfigApplied() {
        // When no app info has been loaded yet, the flag is false.
        AppInfo appInfo = SdkConfigLoader.appConfig;
        config.appConfigEnabled = appInfo != null && appInfo.isMultiRequest();
    }


    /**
     * Receivers must register for this action string. EXTRA_SWITCH_PLAY_SILENT_AUDIO is the
     * boolean extra that broadcastConfigLoaded() attaches.
     */
    public static String ACTION_LOAD_CONFIG_SUCCESS = "action_load_config_success";
    public static String EXTRA_SWITCH_PLAY_SILENT_AUDIO = "extra_switch_play_silent_audio";

    /**
     * Store keys. Renaming one makes init() miss the value saved under the old name, and the
     * defaults in applyConfig() apply instead.
     */
    private static final String SP_KEY_SUPER_EXTERNAL_GUIDE = "sp_key_super_external_guide";
    private static final String SP_KEY_CONFIG_EXTERNAL_AD = "config_external_ad";
    private static final String SP_KEY_REWARD_VIDEO_HOOK = "sp_key_reward_video_hook";
    private static final String SP_KEY_CONFIG_AD_GUOSHEN = "sp_key_config_ad_guoshen";
    private static final String SP_KEY_CONFIG_FLOW_INFO_SWITCH = "SP_KEY_CONFIG_FLOW_INFO_SWITCH";
    private static final String SP_KEY_CONFIG_EXTERNAL_REWARD_GUIDE = "sp_key_config_external_reward_guide";
    private static final String SP_KEY_LOCKER_FEEDS_INTERVAL = "SP_KEY_LOCKER_FEEDS_INTERVAL";

    private static final String SP_KEY_IS_WIFI_SHOW_CLEAN_FUNCTIONS = "sp_key_is_wifi_show_clean_functions";
    private static final String SP_KEY_IS_SHOW_CLEAN_FUNCTIONS = "sp_key_is_show_clean_functions";

    private static final String SP_KEY_DOWNLOAD_SPEED_TEST_URL = "sp_key_download_speed_test_url";
    private static final String SP_KEY_ONLINE_EARN_SWITCH = "sp_key_online_earn_switch";

    private static final String SP_KEY_CONFIG_NATIVE_AD = "sp_key_config_native_ad";

    private static final String SP_KEY_SWITCH_TRY_DIALOG = "sp_key_switch_try_dialog";
    private static final String SP_KEY_DYNAMIC_WALLPAPER_SWITCH = "sp_key_dynamic_wallpaper_switch";
    private static final String SP_KEY_SWITCH_PLAY_SILENT_AUDIO = "sp_key_switch_play_silent_audio";

    private static final String SP_KEY_SWITCH_NEWS_FEEDS_TAB = "sp_key_switch_news_feeds_tab";
    private static final String SP_KEY_SWITCH_SHORT_VIDEO_TAB = "sp_key_switch_short_video_tab";
    private static final String SP_KEY_SWITCH_CALENDAR_TAB = "sp_key_switch_calendar_tab";
    private static final String SP_KEY_SWITCH_MINE_TAB = "sp_key_switch_mine_tab";

    private static final String SP_KEY_CFG_INTERSTITIAL_AD = "sp_key_cfg_interstitial_ad";
    private static final String SP_KEY_FUNC_GUIDE_CFG = "sp_key_func_guide_cfg";
    private static final String SP_KEY_CONFIG_ADVERTISER_INFO_CAPTURE = "sp_key_config_advertiser_info_capture";

    private static final String SP_KEY_SPLASH_TIMEOUT_MILLIS = "sp_key_splash_timeout_millis";

    private static final String SP_KEY_SWITCH_DOUBLE_SPLASH = "sp_key_switch_double_splash";
    private static final String SP_KEY_DOUBLE_SPLASH_CFG = "sp_key_double_splash_cfg";

    private static final String SP_KEY_APP_UNINSTALL_CONFIG = "sp_key_app_uninstall_config";
    private static final String SP_KEY_GAME_CFG = "sp_key_game_cfg";

    private static final String SP_KEY_WIFI_DETAIL_PAGE_AD_SWITCH = "sp_key_wifi_detail_page_ad_switch";
    private static final String SP_KEY_MAIN_INDUCE_AD_SWITCH = "sp_key_main_induce_ad_switch";
    private static final String SP_KEY_EXIT_AD_CFG = "sp_key_exit_ad_cfg";
    private static final String SP_KEY_WITHDRAW_CONFIG = "sp_key_withdraw_config";


    /**
     * Returns false only if the bundle is null. Otherwise it returns the stored switch, which
     * defaults to true.
     */
    public static boolean isTryDialogEnabled() {
        return config != null && config.tryDialogSwitch;
    }

    /**
     * 获取 是否开启 动态壁纸
     */
    public static boolean isDynamicWallpaperEnabled() {
        return config != null && config.dynamicWallpaperSwitch;
    }

    /**
     * 是否开启 静音播放
     */
    public static boolean isPlaySilentAudioEnabled() {
        return config != null && config.playSilentAudioSwitch;
    }

    public static boolean isExternalAdTriggerEnabled() {
        // If no toggle config was parsed, this returns false.
        return config.toggleConfig == null ? false : config.toggleConfig.secondaryEnabled;
    }

    public static boolean isExternalAdEnabled() {
        // If no toggle config was parsed, this returns true, the opposite default to the trigger
        // getter above.
        return config.toggleConfig == null ? true : config.toggleConfig.primaryEnabled;
    }

    /**
     * 获取 是否开启 在线赚钱
     */
    public static boolean isOnlineEarnEnabled() {
        return config != null && config.onlineEarnSwitch;
    }

    public static ToggleConfig getExternalAdConfig() {
        return config.toggleConfig;
    }

    public static RewardVideoHookConfig getRewardVideoHookConfig() {
        return config.rewardVideoHookConfig;
    }

    public static NativeAdSceneConfig getGameConfig() {
        return config.gameConfig;
    }

    public static boolean isPermissionGuideEnabled() {
        // This is the value computed at the last apply, not a fresh read of the app info.
        return config.appConfigEnabled;
    }

    /**
     * 获取 是否开启 流信息开关
     */
    public static boolean isFlowInfoSwitchOn() {
        return config != null && config.flowInfoSwitch;
    }

    public static ConfigInfo getExternalRewardGuide() {
        return config.externalRewardGuide;
    }

    /**
     * 获取 插屏广告配置
     */
    public static int getInterstitialAdValue() {
        // Returns 3 when no interstitial config was parsed, for example when the stored string is
        // empty.
        return config != null && config.intervalConfig != null ? config.intervalConfig.count : 3;

    }

    /**
     * 获取 是否开启 wifi详情页广告
     */
    public static boolean isWifiDetailPageAdEnabled() {
        return config != null && config.wifiDetailPageAdSwitch;
    }

    /**
     * 获取 是否开启 主页诱导广告
     */
    public static boolean isMainInduceAdEnabled() {
        return config != null && config.mainInduceAdSwitch;
    }

    /**
     * 获取 插屏广告间隔
     */
    public static int getInterstitialAdInterval() {
        // Returns 10 when no interstitial config was parsed.
        return config != null && config.intervalConfig != null ? config.intervalConfig.interval : 10;
    }

    /**
     * 锁屏 信息流广告间隔
     */
    public static int getLockerFeedsInterval() {
        // -1 is both the null-bundle result and applyConfig's default when the key is absent.
        return config == null ? -1 : config.lockerFeedsInterval;
    }

    //-----------------------------------General方法-------------------------------------------
    public static String getWithdrawUrl() {
        // Returns an empty string, not null, when the texts config is missing.
        return config.textsConfig != null ? config.textsConfig.withdrawAppWidgetScene : "";
    }

    public static WithdrawTexts getWithdrawConfig() {
        return config.textsConfig;
    }

    /**
     * 百度开关
     */
    public static boolean isBaiduSwitchOn() {
        // True only when a switch config was parsed and its enabled flag is set.
        return config.switchConfig != null && config.switchConfig.enabled;
    }

    /**
     * 闪屏广告超时时间(ms)
     */
    public static int getSplashTimeoutMillis() {
        // Callers get 0 both when the bundle is null and when the server omitted the value.
        return config != null ? config.splashTimeoutMillis : 0;
    }

    /**
     * 是否展示垃圾清理
     */
    public static boolean isCleanFunctionsShown() {
        return config != null && config.showCleanFunctions;
    }

    public static boolean isWifiShowCleanFunctions() {
        return config != null && config.wifiShowCleanFunctions;
    }

    public static ListConfig getNativeAdConfig() {
        return config.listConfig;
    }

    public static boolean isInterstitialAdEnabled() {
        // All three conditions must hold: a bundle, a parsed interstitial config and its switch
        // set on.
        return config != null && config.intervalConfig != null && config.intervalConfig.switchOn;
    }

    public static boolean isDoubleSplashEnabled() {
        return config != null && config.doubleSplashSwitch;
    }

    public static ConfigFlags getDoubleSplashConfig() {
        return config.flagsConfig;
    }

    public static boolean isShortVideoTabEnabled() {
        return config != null && config.shortVideoTabSwitch;
    }

    public static boolean isNewsFeedsTabEnabled() {
        return config != null && config.newsFeedsTabSwitch;
    }

    public static boolean isCalendarTabEnabled() {
        return config != null && config.calendarTabSwitch;
    }

    public static boolean isMineTabEnabled() {
        return config != null && config.mineTabSwitch;
    }

    /**
     * 获取测速地址
     */
    public static String getDownloadSpeedTestUrl() {
        // May return null, both for a null bundle and possibly for an absent stored URL.
        return config != null ? config.downloadSpeedTestUrl : null;
    }

    public static DisplayConfig getExitAdConfig() {
        return config.displayConfig;
    }

    public static AdvertiserInfoConfig getAdvertiserInfoConfig() {
        return config.advertiserInfoConfig;
    }

    /**
     * 初始化，并读取上次保存的配置
     */
    public static void init() {
        // Opens the named store and applies whatever was saved last, so the getters return
        // persisted values before any network response arrives.
        configStore = SharedPrefsWrapper.getInstance("to_sdk_sp_name_ad_config");
        applyConfig();
    }

    /**
     * 加载配置
     */
    public static void load(String url, final ConfigCallback callback) {
        // The URL is stored before the request so that later retries reuse it.
        configUrl = url;
        requestConfig(callback);
    }

    /**
     * For each response that requestConfig() receives, the shown code calls onSuccess after the
     * bundle is rebuilt, or onFailure on a parse or network error.
     */
    public interface ConfigCallback {

        void onSuccess(SdkConfigBundle config);

        void onFailure();
    }

}
