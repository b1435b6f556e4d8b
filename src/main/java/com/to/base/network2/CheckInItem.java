/*
 * Models one check-in day entry read from a JSON object by fromJson, with its nested prize
 * configuration parsed by LotteryPrizeConfigBean.fromJson.
 */
package com.to.base.network2;

import org.json.JSONObject;

public class CheckInItem {
    private int id;
    private String name;
    private int activityId; // 活动 id
    private int prizeConfigId;
    private LotteryPrizeConfigBean prizeConfig;

    /**
     * Filled from the JSON key isChecked, not checked.
     */
    private boolean checked;
    private int day;

    public int getActivityId() {
        return activityId;
    }

    public int getId() {
        return id;
    }

    public int getPrizeConfigId() {
        return prizeConfigId;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getName() {
        return name;
    }

    public int getDay() {
        return day;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setPrizeConfigId(int prizeconfigId) {
        this.prizeConfigId = prizeconfigId;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public LotteryPrizeConfigBean getPrizeConfig() {
        return prizeConfig;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrizeConfig(LotteryPrizeConfigBean drawprizeconfig) {
        this.prizeConfig = drawprizeconfig;
    }

    /**
     * Returns null only for a null argument. Otherwise each missing key falls back to the org.json
     * defaults: 0 for the ints, false for the boolean and an empty string for name. For example,
     * an empty object yields an item with id 0 and day 0.
     */
    public static CheckInItem fromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        CheckInItem item = new CheckInItem();
        item.activityId = jsonObject.optInt("activityId");
        item.day = jsonObject.optInt("day");
        item.id = jsonObject.optInt("id");
        item.checked = jsonObject.optBoolean("isChecked");
        item.name = jsonObject.optString("name");
        item.prizeConfigId = jsonObject.optInt("prizeConfigId");
        // The nested object is read from the key drawPrizeConfig. When that key is absent,
        // optJSONObject passes null to LotteryPrizeConfigBean.fromJson.
        item.prizeConfig = LotteryPrizeConfigBean.fromJson(jsonObject.optJSONObject("drawPrizeConfig"));
        return item;
    }
}
