/*
 * Parses a JSON object describing a user's activity record into a holder whose fields are set only
 * by fromJson, and the getters read them back. Missing keys fall back to the org.json defaults, 0
 * for numbers and an empty string for text. Empty input or malformed JSON yields null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveInfo {
    // 累积活跃天数
    private int activeDayCount;
    // 应用id
    private String appId;
    // 应用内用户id
    private String appUserId;
    // 记录id
    private int recordId;
    // 最近活跃日期
    private String lastActiveDate;
    // 最近更新日期
    private String lastUpdateDate;
    // 计划id
    private String planId;
    // 系统用户id
    private String sysUserId;
    // 当前进度值
    private int value;

    public int getActiveDayCount() {
        return activeDayCount;
    }

    public int getRecordId() {
        return recordId;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public int getValue() {
        return value;
    }

    public String getPlanId() {
        return planId;
    }

    public String getLastActiveDate() {
        return lastActiveDate;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public static ActiveInfo fromJson(String json) {
        // Null or empty input returns null before any parsing, so callers must null-check the
        // result.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(json);
            ActiveInfo info = new ActiveInfo();

            info.activeDayCount = object.optInt("activeDayCount");
            info.appId = object.optString("appId");
            info.appUserId = object.optString("appUserId");
            // The record id is read from the key "id", not "recordId", so a payload like {"id":42}
            // makes getRecordId() return 42.
            info.recordId = object.optInt("id");
            info.lastActiveDate = object.optString("lastActiveDate");
            info.lastUpdateDate = object.optString("lastUpdateDate");
            info.planId = object.optString("planId");
            info.sysUserId = object.optString("sysUserId");
            info.value = object.optInt("value");

            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
