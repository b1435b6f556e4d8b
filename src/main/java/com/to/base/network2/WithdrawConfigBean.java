/*
 * Holds one withdrawal option parsed from a JSON object: its type, ad settings, limits, completion
 * condition and order status. Every field is read with optInt or optString, so a missing key
 * becomes 0 or "". Fields without setters, such as loginDay, conditionType and the userApply
 * values, are private and assigned only by fromJson. The APPLY_TYPE constants match the values
 * isUserApplyTypeLimit tests. Serialization covers every field, since each is a String or an int.
 */
package com.to.base.network2;

import java.io.Serializable;

import org.json.JSONObject;

public class WithdrawConfigBean implements Serializable {

    //目前只有这两种申请限制策略
    public static final int APPLY_TYPE_DAY = 1;
    public static final int APPLY_TYPE_ALL = 2;

    /**
     * APPLY_TYPE_NONE is 0, which is also what optInt yields when userApplyType is absent, so a
     * missing key makes isUserApplyTypeLimit return false.
     */
    public static final  int APPLY_TYPE_NONE   = 0;
    /**
     * CONDITION_TYPE_NONE is 0, the value fromJson stores when conditionType is missing.
     */
    public static final int CONDITION_TYPE_NONE = 0;
    public static final int CONDITION_TYPE_LEVEL = 1;
    public static final int CONDITION_TYPE_ACTIVE = 2;


    /**
     * Plain int codes; a value that matches none of them is still stored unchanged.
     */
    public static final int TYPE_COINS = 1;
    public static final int TYPE_CASH = 2;
    public static final int TYPE_CHECK_IN = 3;
    public static final int TYPE_RED_PACKET = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;


    private String               adIcon;
    private String               adId;                         // 广告ID
    /**
     * Int fields are read with optInt: a missing or unparseable value becomes 0, while a numeric
     * string such as "1" is converted to 1.
     */
    private int                  adIsWatchFirst;               // 是否先看广告
    private String               appId;
    private int                  applyCount;                   // 申请次数
    /**
     * gold and income are kept as strings exactly as sent, so any numeric handling is left to
     * callers.
     */
    private String               gold;                         // 金币数
    private String               goneMessage;                  // 提示文案
    private String               id;                           // ID
    private String               income;
    private int                  isNewUser;                    // 是否新用户
    private String               typeName;                     // 名称
    private int                  typeValue;                    // 类型值
    private int                  leftCount;
    private int withdrawDay;


    /**
     * A null object yields null, and WithdrawConfigList adds that null to its list without a
     * check.
     */
    public static WithdrawConfigBean fromJson (JSONObject json) {
        if (json == null) {
            return null;
        }

        WithdrawConfigBean info = new WithdrawConfigBean();
        info.setAdIcon(json.optString("adIcon"));
        info.setAdId(json.optString("adId"));
        info.setAdIsWatchFirst(json.optInt("adIsWatchFirst"));
        info.setAppId(json.optString("appId"));
        info.setApplyCount(json.optInt("applyCount"));
        info.setGold(json.optString("gold"));
        info.setGoneMessage(json.optString("goneMessage"));
        info.setId(json.optString("id"));
        info.setIncome(json.optString("income"));
        info.setIsNewUser(json.optInt("isNewUser"));
        info.setTypeName(json.optString("typeName"));
        info.setTypeValue(json.optInt("typeValue"));
        info.setLeftCount(json.optInt("leftCount"));
        info.setWithdrawDay(json.optInt("withdrawDay"));
        // The JSON key is grade, not userLevel; this is the only setter call here whose name
        // differs from its key.
        info.setUserLevel(json.optInt("grade"));
        // These fields have getters but no setters, so this method is the only place that assigns
        // them.
        info.loginDay = json.optInt("loginDay");
        info.orderStatus = json.optInt("orderStatus");
        info.orderStatusName = json.optString("orderStatusName");
        info.goneResetMessage = json.optString("goneResetMessage");
        info.conditionType = json.optInt("conditionType");
        info.ctActiveDay = json.optInt("ctActiveDay");
        info.ctEventName = json.optString("ctEventName");
        info.ctFinishValue = json.optInt("ctFinishValue");
        info.cornerUrl = json.optString("cornerUrl");
        info.userApplyType = json.optInt("userApplyType");
        info.userApplyDay = json.optInt("userApplyDay");
        info.userApplyCount = json.optInt("userApplyCount");
        info.userApplyRestCount = json.optInt("userApplyRestCount");
        return info;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public String getAdId() {
        return adId;
    }

    public int getAdIsWatchFirst() {
        return adIsWatchFirst;
    }

    public String getAppId() {
        return appId;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public String getGold() {
        return gold;
    }

    public String getGoneMessage() {
        return goneMessage;
    }

    public String getId() {
        return id;
    }

    public String getIncome() {
        return income;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public int getWithdrawDay() {
        return withdrawDay;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdIsWatchFirst(int adIsWatchFirst) {
        this.adIsWatchFirst = adIsWatchFirst;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setGoneMessage(String goneMessage) {
        this.goneMessage = goneMessage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public void setWithdrawDay(int withdrawDay) {
        this.withdrawDay = withdrawDay;
    }

    /**
     * The ct fields are filled whatever conditionType holds, including 0.
     */
    private int loginDay;
    private int ctActiveDay;
    private int ctFinishValue;
    private int orderStatus;
    private int conditionType;
    private String orderStatusName;
    private String ctEventName;
    private int userLevel;
    private String cornerUrl;
    //用户级别申请限制相关
    private int userApplyType;//用户级别申请限制类型
    private int userApplyDay;//用户级别申请天数限制
    private int userApplyCount;//申请次数限制
    /**
     * Stored as sent; nothing here checks it against userApplyCount.
     */
    private int userApplyRestCount;//剩余申请次数

    private String goneResetMessage;


    public String getOrderStatusName() {
        return orderStatusName;
    }

    public int getLoginDay() {
        return loginDay;
    }

    public int getCtActiveDay() {
        return ctActiveDay;
    }
    public int getCtFinishValue() {
        return ctFinishValue;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getConditionType() {
        return conditionType;
    }

    public String getCtEventName() {
        return ctEventName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getCornerUrl() {
        return cornerUrl;
    }

    public int getUserApplyType() {
        return userApplyType;
    }

    public int getUserApplyDay() {
        return userApplyDay;
    }

    public int getUserApplyCount() {
        return userApplyCount;
    }

    public int getUserApplyRestCount() {
        return userApplyRestCount;
    }

    public String getGoneResetMessage() {
        return goneResetMessage;
    }

    /**
     * True only for 1 or 2, the values of APPLY_TYPE_DAY and APPLY_TYPE_ALL. For example,
     * userApplyType 2 gives true, while 3, or 0 from a missing key, gives false.
     */
    public boolean isUserApplyTypeLimit(){
        if(userApplyType==1||userApplyType==2){
            return true;
        }
        return false;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
