/*
 * Copies a flat JSON object with snake_case keys onto public fields, most of them display strings
 * for withdrawal screens, plus one splash switch and its interval. parse returns null only for
 * empty or null input. If the JSON text cannot be parsed at all, it returns an object with every
 * string null and the interval still 60.
 */
package app.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawTexts {
    public String withdrawRulesUrl;
    public String withdrawTransferTips;
    public String withdrawSignInMsg;
    public String withdrawGoneMsg;
    public String currentLevelText;
    public String targetLevelText;
    public String goPlayGameText;
    public String levelNotEnoughTitle;
    public String levelNotEnoughSubTitle;
    public String levelNotEnoughText;
    public String levelNotEnoughBtn;
    public String balanceNotEnoughTitle;
    public String balanceNotEnoughSubTitle;
    public String balanceNotEnoughText;
    public String balanceNotEnoughBtn;
    public String signInNotEnoughTitle;
    public String signInNotEnoughSubTitle;
    public String signInNotEnoughText;
    public String signInNotEnoughBtn;
    public String cashRewardCarouselText;
    public String cashRewardTips;
    public String currentActiveText;
    public String targetActiveText;
    public String activeNotEnoughTitle;
    public String activeNotEnoughSubTitle;
    public String activeNotEnoughText;
    public String activeNotEnoughBtn;
    public String withdrawAppWidgetScene;
    public boolean internalSplashAdSwitch;
    /**
     * The initializer value 60 survives only when the JSON text fails to parse, because parse
     * overwrites it with optInt, which gives 0 for an absent key.
     */
    public int internalSplashAdInterval = 60;

    public static WithdrawTexts parse(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }

        JSONObject obj;
        // The object is created before the try, so the field initializer is in place even if
        // parsing throws.
        WithdrawTexts configEntity = new WithdrawTexts();
        try {
            obj = new JSONObject(configStr);
            // optString returns an empty string rather than null for an absent key, so after a
            // successful parse no string field is null.
            configEntity.withdrawRulesUrl = obj.optString("withdraw_rules_url");
            // Only the value 1 turns the switch on; 0, an absent key or any other number leaves it
            // off.
            configEntity.internalSplashAdSwitch = obj.optInt("internal_splash_ad_switch") == 1;
            configEntity.internalSplashAdInterval = obj.optInt("internal_splash_ad_interval");
            configEntity.withdrawTransferTips = obj.optString("withdraw_transfer_tips");
            configEntity.withdrawGoneMsg = obj.optString("withdraw_gone_msg");
            configEntity.withdrawSignInMsg = obj.optString("withdraw_sign_in_msg");
            configEntity.currentLevelText = obj.optString("current_level_text");
            configEntity.targetLevelText = obj.optString("target_level_text");
            configEntity.goPlayGameText = obj.optString("go_play_game_text");
            // Four parallel groups of title, sub title, text and button strings follow, for level,
            // balance, sign-in and active shortfalls. Each group's keys share a prefix matching
            // its field names.
            configEntity.levelNotEnoughTitle = obj.optString("level_not_enough_title");
            configEntity.levelNotEnoughSubTitle = obj.optString("level_not_enough_sub_title");
            configEntity.levelNotEnoughText = obj.optString("level_not_enough_text");
            configEntity.levelNotEnoughBtn = obj.optString("level_not_enough_btn");
            configEntity.balanceNotEnoughTitle = obj.optString("balance_not_enough_title");
            configEntity.balanceNotEnoughSubTitle = obj.optString("balance_not_enough_sub_title");
            configEntity.balanceNotEnoughText = obj.optString("balance_not_enough_text");
            configEntity.balanceNotEnoughBtn = obj.optString("balance_not_enough_btn");
            configEntity.signInNotEnoughTitle = obj.optString("sign_in_not_enough_title");
            configEntity.signInNotEnoughSubTitle = obj.optString("sign_in_not_enough_sub_title");
            configEntity.signInNotEnoughText = obj.optString("sign_in_not_enough_text");
            configEntity.signInNotEnoughBtn = obj.optString("sign_in_not_enough_btn");
            configEntity.cashRewardCarouselText = obj.optString("cash_reward_carousel_text");
            configEntity.cashRewardTips = obj.optString("cash_reward_tips");
            configEntity.currentActiveText = obj.optString("current_active_text");
            configEntity.targetActiveText = obj.optString("target_active_text");
            configEntity.activeNotEnoughTitle = obj.optString("active_not_enough_title");
            configEntity.activeNotEnoughSubTitle = obj.optString("active_not_enough_sub_title");
            configEntity.activeNotEnoughText = obj.optString("active_not_enough_text");
            configEntity.activeNotEnoughBtn = obj.optString("active_not_enough_btn");
            configEntity.withdrawAppWidgetScene = obj.optString("withdraw_app_widget_scene");
        } catch (JSONException e) {
            // This is reached only when the JSON text itself cannot be parsed, because the opt
            // methods above do not throw; the object is still returned afterwards.
            e.printStackTrace();
        }
        return configEntity;
    }
}
