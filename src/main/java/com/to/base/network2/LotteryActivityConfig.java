/*
 * Holds the configuration of a lottery activity. It is built from a JSON string by parse, and it
 * travels between components as a Parcelable. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them: two ints, then six strings. Changing one side
 * without the other shifts every later field.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖活动配置bean
 */
public class LotteryActivityConfig implements Parcelable {
    // 签到活动id
    private int activityId;
    // 抽奖活动id
    private int strategyId;
    // 奖品名称
    private String prizeName;
    // 入口图片
    private String imageUrl;
    // 页面头图
    private String headPicUrl;
    // 奖品图片
    private String prizePicUrl;
    // 活动规则页
    private String ruleUrl;
    // 版权说明
    private String rightsReserved;

    /**
     * This leaves every string null, unlike parse, which sets them to "" when keys are missing.
     */
    public LotteryActivityConfig() {
    }

    /**
     * The read order must mirror writeToParcel exactly, and the two ints come first.
     */
    protected LotteryActivityConfig(Parcel in) {
        activityId = in.readInt();
        strategyId = in.readInt();
        prizeName = in.readString();
        imageUrl = in.readString();
        headPicUrl = in.readString();
        prizePicUrl = in.readString();
        ruleUrl = in.readString();
        rightsReserved = in.readString();
    }

    /**
     * Android finds this field by reflection when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<LotteryActivityConfig> CREATOR = new Creator<LotteryActivityConfig>() {
        @Override
        public LotteryActivityConfig createFromParcel(Parcel in) {
            return new LotteryActivityConfig(in);
        }

        @Override
        public LotteryActivityConfig[] newArray(int size) {
            return new LotteryActivityConfig[size];
        }
    };

    public int getActivityId() {
        return activityId;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getPrizePicUrl() {
        return prizePicUrl;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getRightsReserved() {
        return rightsReserved;
    }

    /**
     * 空串或不是JSON对象时返回 null
     */
    public static LotteryActivityConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only a malformed string can fail; missing keys never do.
            JSONObject object = new JSONObject(json);
            LotteryActivityConfig config = new LotteryActivityConfig();
            // The optInt calls default missing keys to 0, and the optString calls default them to
            // "", so after parse no string field is ever null.
            config.activityId = object.optInt("activityId");
            config.strategyId = object.optInt("strategyId");
            config.prizeName = object.optString("prizeName");
            config.imageUrl = object.optString("imageUrl");
            config.headPicUrl = object.optString("headPicUrl");
            config.prizePicUrl = object.optString("prizePicUrl");
            config.ruleUrl = object.optString("ruleUrl");
            config.rightsReserved = object.optString("rightsReserved");
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This is the same as parse and adds no behaviour of its own.
     */
    public static LotteryActivityConfig fromJson(String json) {
        return parse(json);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string written here is read back as null by readString, so a default-built
        // instance keeps its nulls across a parcel.
        dest.writeInt(activityId);
        dest.writeInt(strategyId);
        dest.writeString(prizeName);
        dest.writeString(imageUrl);
        dest.writeString(headPicUrl);
        dest.writeString(prizePicUrl);
        dest.writeString(ruleUrl);
        dest.writeString(rightsReserved);
    }
}
