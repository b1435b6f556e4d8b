/*
 * Parses a nested JSON config into a top-level switch, two counts, three option flags and nine
 * RuleSet objects. parseRuleSet reads each rule set from its own JSON object, and the key names
 * come from EncryptUtils.decrypt. ConfigAccessor exposes these fields through named getters; for
 * example, getMemoryRules returns firstRules. parse fills the fields in order and stops at the
 * first failure.
 */
package app.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.EncryptUtils;

public class RuleConfig {
    public int firstCount;
    public int secondCount;
    public boolean enabled;

    public RuleSet firstRules;
    public RuleSet secondRules;
    public RuleSet thirdRules;
    public RuleSet fourthRules;
    public RuleSet fifthRules;
    public RuleSet sixthRules;
    public RuleSet seventhRules;
    public RuleSet eighthRules;
    public RuleSet ninthRules;
    
    /**
     * These three flags default to true when their key is absent, unlike enabled, which defaults
     * to false.
     */
    public boolean firstOptionEnabled;
    public boolean secondOptionEnabled;
    public boolean thirdOptionEnabled;

    /**
     * One rule group: an enabled flag, four optional string arrays and two integers. Each array
     * stays null when its key is missing.
     */
    public static class RuleSet {
    	public boolean enabled;
        public String[] fourthList;
        public String[] firstList;
        public String[] secondList;
        public int limit;
        public String[] thirdList;
        public int weight;
    }

    public static RuleConfig parse(String configStr) {
        // The object is created before parsing, so a partly read config is returned instead of
        // null.
        RuleConfig configEntity = new RuleConfig();
        try {
            // There is no empty-input check here; unparseable input fails inside this try and
            // returns the all-default object.
            JSONObject obj = new JSONObject(configStr);
            configEntity.enabled = obj.optInt(EncryptUtils.decrypt("")) == 1;
            configEntity.firstCount = obj.optInt(EncryptUtils.decrypt(""));
            configEntity.secondCount = obj.optInt(EncryptUtils.decrypt(""));
            configEntity.firstOptionEnabled = obj.optInt(EncryptUtils.decrypt(""), 1) == 1;
            configEntity.secondOptionEnabled = obj.optInt(EncryptUtils.decrypt(""), 1) == 1;
            configEntity.thirdOptionEnabled = obj.optInt(EncryptUtils.decrypt(""), 1) == 1;
            // optString returns an empty string for an absent key, and parsing that string throws.
            // A missing rule set therefore stops the remaining assignments, leaving this RuleSet
            // and every later one null.
            configEntity.firstRules = parseRuleSet(new JSONObject(obj.optString(EncryptUtils.decrypt(""))));
            configEntity.secondRules = parseRuleSet(new JSONObject(obj.optString(EncryptUtils.decrypt(""))));
            configEntity.thirdRules = parseRuleSet(new JSONObject(obj.optString(EncryptUtils.decrypt(""))));
            configEntity.fourthRules = parseRuleSet(new JSONObject(obj.optString(EncryptUtils.decrypt(""))));
            configEntity.fifthRules = parseRuleSet(new JSONObject(obj.optString(EncryptUtils.decrypt(""))));
            configEntity.sixthRules = parseRuleSet(new JSONObject(obj.optString(EncryptUtils.decrypt(""))));
            configEntity.seventhRules = parseRuleSet(new JSONObject(obj.optString(EncryptUtils.decrypt(""))));
            configEntity.eighthRules = parseRuleSet(new JSONObject(obj.optString(EncryptUtils.decrypt(""))));
            configEntity.ninthRules = parseRuleSet(new JSONObject(obj.optString(EncryptUtils.decrypt(""))));
        } catch (Exception ignored) {
        }
        return configEntity;
    }

    /**
     * Declares JSONException because getString can throw it. parse catches that exception, and the
     * caller's field is then left unassigned.
     */
    private static RuleSet parseRuleSet(JSONObject object) throws JSONException {
        RuleSet ruleSet = new RuleSet();
        ruleSet.enabled = object.optInt(EncryptUtils.decrypt("")) == 1;

        JSONArray firstArray = object.optJSONArray(EncryptUtils.decrypt(""));
        if (firstArray != null) {
            // The array is sized from the JSON array so the indices match one to one; an empty
            // JSON array gives a zero-length array, not null.
            ruleSet.firstList = new String[firstArray.length()];
            for (int i = 0; i < firstArray.length(); i++) {
                ruleSet.firstList[i] = firstArray.getString(i);
            }
        }

        JSONArray secondArray = object.optJSONArray(EncryptUtils.decrypt(""));
        if (secondArray != null) {
            ruleSet.secondList = new String[secondArray.length()];
            for (int i = 0; i < secondArray.length(); i++) {
                ruleSet.secondList[i] = secondArray.getString(i);
            }
        }

        JSONArray fourthArray = object.optJSONArray(EncryptUtils.decrypt(""));
        if (fourthArray != null) {
            ruleSet.fourthList = new String[fourthArray.length()];
            for (int i = 0; i < fourthArray.length(); i++) {
                ruleSet.fourthList[i] = fourthArray.getString(i);
            }
        }

        JSONArray thirdArray = object.optJSONArray(EncryptUtils.decrypt(""));
        if (thirdArray != null) {
            ruleSet.thirdList = new String[thirdArray.length()];
            for (int i = 0; i < thirdArray.length(); i++) {
                ruleSet.thirdList[i] = thirdArray.getString(i);
            }
        }

        // limit and weight default to 0 when their keys are absent.
        ruleSet.limit = object.optInt(EncryptUtils.decrypt(""));
        ruleSet.weight = object.optInt(EncryptUtils.decrypt(""));
        return ruleSet;
    }
}
