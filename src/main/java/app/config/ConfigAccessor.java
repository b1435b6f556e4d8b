package app.config;

public class ConfigAccessor {
    protected static RuleConfig current;

    public static RuleConfig.RuleSet getSecondRules() {
        return current != null ? current.secondRules : null;
    }

    public static RuleConfig.RuleSet getFourthRules() {
        return current != null ? current.fourthRules : null;
    }

    public static boolean isFirstOptionEnabled() {
        return current != null ? current.firstOptionEnabled : true;
    }

    public static boolean isEnabled() {
        return current != null ? current.enabled : false;
    }

    public static RuleConfig.RuleSet getSixthRules() {
        return current != null ? current.sixthRules : null;
    }

    public static RuleConfig.RuleSet getSeventhRules() {
        return current != null ? current.seventhRules : null;
    }

    public static RuleConfig.RuleSet getFifthRules() {
        return current != null ? current.fifthRules : null;
    }

    public static RuleConfig.RuleSet getEighthRules() {
        return current != null ? current.eighthRules : null;
    }

    public static boolean isSecondOptionEnabled() {
        return current != null ? current.secondOptionEnabled : true;
    }

    public static RuleConfig.RuleSet getFirstRules() {
        return current != null ? current.firstRules : null;
    }

    public static RuleConfig.RuleSet getNinthRules() {
        return current != null ? current.ninthRules : null;
    }

    public static boolean isThirdOptionEnabled() {
        return current != null ? current.thirdOptionEnabled : true;
    }

    public static RuleConfig.RuleSet getThirdRules() {
        return current != null ? current.thirdRules : null;
    }

    public static int getFirstCount() {
        return current != null ? current.firstCount : 0;
    }

    public static int getSecondCount() {
        return current != null ? current.secondCount : 5;
    }
}
