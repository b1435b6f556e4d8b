/*
 * Parses a quota snapshot with three integer counts: the current total, the remaining amount and
 * the overall limit. Each count is copied as sent, none is computed from the others, and a missing
 * key reads as 0. Empty or malformed JSON yields null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitInfo {
    // 当前总额度
    private int curTotalCount;
    // 剩余额度
    private int restLimitCount;
    // 限制总额度
    private int limitCount;

    public int getCurTotalCount() {
        return curTotalCount;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public int getRestLimitCount() {
        return restLimitCount;
    }

    public void setCurTotalCount(int curTotalCount) {
        this.curTotalCount = curTotalCount;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setRestLimitCount(int restLimitCount) {
        this.restLimitCount = restLimitCount;
    }

    /**
     * Fields are assigned directly here rather than through the public setters, so changing a
     * setter does not affect parsing.
     */
    public static LimitInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            LimitInfo info = new LimitInfo();
            JSONObject object = new JSONObject(json);

            info.curTotalCount = object.optInt("curTotalCount");
            info.limitCount = object.optInt("limitCount");
            info.restLimitCount = object.optInt("restLimitCount");

            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
