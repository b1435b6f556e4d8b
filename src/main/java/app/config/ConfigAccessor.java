/*
 * Gives a static, read-only view of one RuleConfig held in current, with a named getter for each
 * numbered rule set and option. Every getter checks current for null first. Until current is set,
 * the rule getters return null, the three option flags return true, isEnabled returns false, and
 * the counts return 0 and 5.
 */
package app.config;

public class ConfigAccessor {
    /**
     * The field is protected and is not assigned anywhere in this class, so only code in this
     * package or a subclass can set it. The getters see whichever RuleConfig was stored last.
     */
    protected static RuleConfig current;

    public static RuleConfig.RuleSet getUnlockRules() {
        return current != null ? current.secondRules : null;
    }

    public static RuleConfig.RuleSet getChargeRules() {
        return current != null ? current.fourthRules : null;
    }

    public static boolean isNoTipsEnabled() {
        return current != null ? current.firstOptionEnabled : true;
    }

    public static boolean isEnabled() {
        return current != null ? current.enabled : false;
    }

    public static RuleConfig.RuleSet getSource11Rules() {
        return current != null ? current.sixthRules : null;
    }

    public static RuleConfig.RuleSet getSource12Rules() {
        return current != null ? current.seventhRules : null;
    }

    public static RuleConfig.RuleSet getUnplugRules() {
        return current != null ? current.fifthRules : null;
    }

    public static RuleConfig.RuleSet getBatteryRules() {
        return current != null ? current.eighthRules : null;
    }

    public static boolean isCloseIconEnabled() {
        return current != null ? current.secondOptionEnabled : true;
    }

    public static RuleConfig.RuleSet getMemoryRules() {
        return current != null ? current.firstRules : null;
    }

    public static RuleConfig.RuleSet getInstallRules() {
        return current != null ? current.ninthRules : null;
    }

    // The install and uninstall prompts share one rule set.
    public static RuleConfig.RuleSet getUninstallRules() {
        return getInstallRules();
    }

    public static boolean isCancelButtonEnabled() {
        return current != null ? current.thirdOptionEnabled : true;
    }

    public static RuleConfig.RuleSet getWifiRules() {
        return current != null ? current.thirdRules : null;
    }

    public static int getFirstCount() {
        return current != null ? current.firstCount : 0;
    }

    public static int getSecondCount() {
        // With no config this returns 5, but a parsed RuleConfig that lacks the key yields 0,
        // because optInt defaults to 0.
        return current != null ? current.secondCount : 5;
    }
}
