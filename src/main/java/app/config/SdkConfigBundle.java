package app.config;

import com.to.base.network2.ConfigInfo;

public class SdkConfigBundle {
    static final String CONFIG_KEY = "SdkConfigEncrypt";

    public ConfigFlags flagsConfig;
    public ListConfig listConfig;
    public IntervalConfig intervalConfig;
    public SwitchConfig switchConfig;
    public ToggleConfig toggleConfig;
    public WithdrawTexts textsConfig;
    public AdvertiserInfoConfig advertiserInfoConfig;
    public RewardVideoHookConfig rewardVideoHookConfig;
    public ConfigInfo configInfo;

    public NativeAdSceneConfig nativeAdSceneConfig;
    public DisplayConfig displayConfig;
    public String firstText;
    public String secondText;
    public int firstNumber;
    public boolean firstFlag;
    public boolean secondFlag;
    public boolean thirdFlag;
    public boolean fourthFlag;
    public boolean fifthFlag;
    public boolean sixthFlag;
    public boolean seventhFlag;
    public int secondNumber;
    public boolean eighthFlag;
    public boolean ninthFlag;
    public boolean tenthFlag;
    public boolean eleventhFlag;
    public boolean twelfthFlag;
    public boolean thirteenthFlag;
    public boolean fourteenthFlag;
    public boolean fifteenthFlag;
}
