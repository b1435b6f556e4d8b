/*
 * A plain aggregate with no logic that gathers the parsed config objects, such as ConfigFlags,
 * ListConfig, IntervalConfig, SwitchConfig, ToggleConfig, WithdrawTexts and DisplayConfig. It also
 * holds many standalone switches, texts and timing values. Every field stays null, false or 0
 * until something else assigns it.
 */
package app.config;

import com.to.base.network2.ConfigInfo;

public class SdkConfigBundle {
    /**
     * This key name is package-private, so other classes in app.config can read it.
     */
    static final String CONFIG_KEY = "SdkConfigEncrypt";

    public ConfigFlags flagsConfig;
    public ListConfig listConfig;
    public IntervalConfig intervalConfig;
    public SwitchConfig switchConfig;
    public ToggleConfig toggleConfig;
    public WithdrawTexts textsConfig;
    public AdvertiserInfoConfig advertiserInfoConfig;
    public RewardVideoHookConfig rewardVideoHookConfig;
    public ConfigInfo externalRewardGuide;

    public NativeAdSceneConfig gameConfig;
    public DisplayConfig displayConfig;
    public String downloadSpeedTestUrl;
    public String secondText;
    public int lockerFeedsInterval;
    public boolean playSilentAudioSwitch;
    public boolean flowInfoSwitch;
    public boolean wifiShowCleanFunctions;
    public boolean showCleanFunctions;
    public boolean onlineEarnSwitch;
    public boolean tryDialogSwitch;
    public boolean dynamicWallpaperSwitch;
    public int splashTimeoutMillis;
    public boolean newsFeedsTabSwitch;
    public boolean shortVideoTabSwitch;
    public boolean calendarTabSwitch;
    public boolean mineTabSwitch;
    public boolean doubleSplashSwitch;
    public boolean wifiDetailPageAdSwitch;
    public boolean mainInduceAdSwitch;
    public boolean appConfigEnabled;
}
