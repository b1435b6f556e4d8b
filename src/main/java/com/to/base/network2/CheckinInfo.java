/*
 * Holds a user's check-in and red-packet state and converts it both ways. fromJson reads a server
 * JSON object, and toJson writes the same keys back out so the state can be stored as text and
 * parsed again. Flags such as today's check-in and new-user status are integers where 1 means yes.
 * Amounts are kept as strings, except leftCost, which is a double. Empty or malformed JSON makes
 * fromJson return null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckinInfo {
    // 应用id
    private String appId;
    // 应用用户id
    private String appUserId;
    // 剩余红包
    private String leftRedpacket;
    // 剩余金币
    private String leftGold;
    // 系统用户id
    private String sysUserId;
    // 是否新用户红包 1:是 0:否
    private int newUserRedPacket;
    // 当前红包额度
    private String currentRedpacket;
    // 连续签到天数
    private int continuousCheckinDays;
    // 今天是否已签到 1:是 0:否
    private int todayCheckin;
    // 是否新用户提现
    private int newUserWithdraw;
    // 累积签到天数
    private int totalCheckinDays;
    // 当前红包序号
    private int currentRedPacketSeq;

    /**
     * These four fields have no setters; fromJson assigns them directly, so only parsing fills
     * them.
     */
    private String newLeftRedpacket;
    private String newSumRedpacket;
    private double leftCost;
    private int totalLoginDays;

    public String getLeftGold() {
        return leftGold;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContinuousCheckinDays(int continuousCheckinDays) {
        this.continuousCheckinDays = continuousCheckinDays;
    }

    public int getTotalLoginDays() {
        return totalLoginDays;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public void setLeftGold(String leftGold) {
        this.leftGold = leftGold;
    }

    public void setNewUserWithdraw(int newUserWithdraw) {
        this.newUserWithdraw = newUserWithdraw;
    }

    public int getCurrentRedPacketSeq() {
        return currentRedPacketSeq;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public int getNewUserRedPacket() {
        return newUserRedPacket;
    }

    public void setTotalCheckinDays(int totalCheckinDays) {
        this.totalCheckinDays = totalCheckinDays;
    }

    /**
     * Each key matches the one fromJson reads, including the "is" prefixes and the spellings
     * "continuousChekcinDays" and "isTodayChekcin". Changing a key on one side alone breaks the
     * round trip.
     */
    public String toJson() {
        try {
            JSONObject obj = new JSONObject();
            // With Android's JSONObject, putting a null value removes the key, so string fields
            // that were never set are left out of the output instead of being written as null.
            obj.put("appId", appId);
            obj.put("appUserId", appUserId);
            obj.put("sysUserId", sysUserId);
            obj.put("leftRedpacket", leftRedpacket);
            obj.put("leftGold", leftGold);
            obj.put("isNewUserRedPacket", newUserRedPacket);
            obj.put("currentRedpacket", currentRedpacket);
            obj.put("continuousChekcinDays", continuousCheckinDays);
            obj.put("isTodayChekcin", todayCheckin);
            obj.put("isNewUserWithdraw", newUserWithdraw);
            obj.put("totalCheckinDays", totalCheckinDays);
            obj.put("currentRedPacketSeq", currentRedPacketSeq);

            // put rejects NaN and infinite doubles with a JSONException; in that case toJson
            // prints the trace and returns null.
            obj.put("leftCost", leftCost);
            obj.put("newLeftRedpacket", newLeftRedpacket);
            obj.put("newSumRedpacket", newSumRedpacket);
            obj.put("totalLoginDays", totalLoginDays);

            return obj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public double getLeftCost() {
        return leftCost;
    }

    public String getLeftRedpacket() {
        return leftRedpacket;
    }

    public int getNewUserWithdraw() {
        return newUserWithdraw;
    }

    public int getTotalCheckinDays() {
        return totalCheckinDays;
    }

    public void setLeftRedpacket(String leftRedpacket) {
        this.leftRedpacket = leftRedpacket;
    }

    public String getCurrentRedpacket() {
        return currentRedpacket;
    }

    public void setTodayCheckin(int todayCheckin) {
        this.todayCheckin = todayCheckin;
    }

    public String getNewLeftRedpacket() {
        return newLeftRedpacket;
    }

    public String getNewSumRedpacket() {
        return newSumRedpacket;
    }

    public int getTodayCheckin() {
        return todayCheckin;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setCurrentRedPacketSeq(int currentRedPacketSeq) {
        this.currentRedPacketSeq = currentRedPacketSeq;
    }

    public void setNewUserRedPacket(int newUserRedPacket) {
        this.newUserRedPacket = newUserRedPacket;
    }

    public void setCurrentRedpacket(String currentRedpacket) {
        this.currentRedpacket = currentRedpacket;
    }

    public int getContinuousCheckinDays() {
        return continuousCheckinDays;
    }

    /**
     * Missing integer keys read as 0 and missing text keys as empty strings. For example, a
     * payload without "isTodayChekcin" makes getTodayCheckin() return 0, meaning not checked in.
     */
    public static CheckinInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            CheckinInfo info = new CheckinInfo();
            JSONObject object = new JSONObject(json);

            info.setAppId(object.optString("appId"));
            info.setAppUserId(object.optString("appUserId"));
            info.setLeftRedpacket(object.optString("leftRedpacket"));
            info.setLeftGold(object.optString("leftGold"));
            info.setSysUserId(object.optString("sysUserId"));
            // The JSON key carries an "is" prefix that the field name drops; the same holds for
            // isTodayChekcin and isNewUserWithdraw below.
            info.setNewUserRedPacket(object.optInt("isNewUserRedPacket"));
            info.setCurrentRedpacket(object.optString("currentRedpacket"));
            info.setContinuousCheckinDays(object.optInt("continuousChekcinDays"));
            info.setTodayCheckin(object.optInt("isTodayChekcin"));
            info.setNewUserWithdraw(object.optInt("isNewUserWithdraw"));
            info.setTotalCheckinDays(object.optInt("totalCheckinDays"));
            info.setCurrentRedPacketSeq(object.optInt("currentRedPacketSeq"));

            // The explicit fallback makes a missing or non-numeric leftCost read as 0.0; without
            // it, optDouble would return NaN.
            info.leftCost = object.optDouble("leftCost", 0);
            info.newLeftRedpacket = object.optString("newLeftRedpacket");
            info.newSumRedpacket = object.optString("newSumRedpacket");
            info.totalLoginDays = object.optInt("totalLoginDays");

            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
