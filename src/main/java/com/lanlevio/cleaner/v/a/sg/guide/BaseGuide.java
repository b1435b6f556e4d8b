package com.lanlevio.cleaner.v.a.sg.guide;

import java.util.Random;

import annotation.nullness.MayBeNull;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.to.base.helper.SdkInitInfo;
import app.config.ConfigAccessor;
import app.config.RuleConfig;

/**
 * Shared text and rule handling; subclasses supply only the layout, the icon and the animation
 * path.
 */
public abstract class BaseGuide implements GuidePage {
    @SplashIntents.SplashSource
    protected int type;
    @MayBeNull
    protected RuleConfig.RuleSet config;

    protected BaseGuide(@SplashIntents.SplashSource int type) {
        this.type = type;
        // Pick the remote rule set that belongs to the source type
        switch (type) {
            case 6:
                this.config = ConfigAccessor.getMemoryRules();
                break;
            case 7:
                this.config = ConfigAccessor.getUnlockRules();
                break;
            case 8:
                this.config = ConfigAccessor.getWifiRules();
                break;
            case 9:
                this.config = ConfigAccessor.getChargeRules();
                break;
            case 10:
                this.config = ConfigAccessor.getUnplugRules();
                break;
            case 11:
                this.config = ConfigAccessor.getSource11Rules();
                break;
            case 12:
                this.config = ConfigAccessor.getSource12Rules();
                break;
            case 13:
                this.config = ConfigAccessor.getBatteryRules();
                break;
            // Types without a case leave config null.
            default:
                break;
        }
    }

    /**
     * Returns defVal for a null or empty array; otherwise every item is equally likely, e.g.
     * length 3 gives index 0, 1 or 2.
     */
    protected static String pickRandom(String[] items, String defVal) {
        if (items == null || items.length == 0) return defVal;
        Random random = new Random();
        return items[random.nextInt(items.length)];
    }

    @Override
    public String getTitle() {
        // Each call picks again, so two calls may return different titles.
        return pickRandom(config.firstList, "警告⚠️");
    }

    @Override
    public String getWarningText() {
        return pickRandom(config.secondList, "请立即清理");
    }

    @Override
    public String getCleanTitle() {
        return pickRandom(config.thirdList, "深度清理");
    }

    @Override
    public String getActionText() {
        return pickRandom(config.fourthList, "立即清理");
    }

    @Override
    public int getActionType() {
        // Uses limit on the first day and weight on every later day.
        return SdkInitInfo.isFirstDay() ? config.limit : config.weight;
    }

    @Override
    public boolean isAlert() {
        // config is null for a type without a rule set, or while no config is stored.
        return config != null && config.enabled;
    }
}
