/*
 * Holds basic user account fields and converts them to and from a JSON string. parse fills every
 * field with optString and reads the nested red packet entry through CheckinInfo. toJson writes
 * the same keys back and stores the red packet as the string from CheckinInfo.toJson. Because
 * parse reads that key with optString, it hands CheckinInfo.fromJson the same text whether the key
 * holds a nested object or such a string.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户基础信息
 */
public class UserInfo {
    private String        appId;                            // 小程序ID
    private String        appUserId;                        // 小程序用户ID
    private String        sysUserId;                        // 系统用户ID
    private String        wechatHeadImgurl;                 // 头像
    private String        wechatNickname;                   // 昵称
    private String        wechatOpenId;                     // OPEN ID
    private String        wechatUnionId;                    // UNION ID
    private String        createdDate;
    private String        updatedDate;

    /**
     * Stays null after the seven-argument constructor; parse always sets it to whatever
     * CheckinInfo.fromJson returns.
     */
    private CheckinInfo redpacketInfo; //用户红包信息

    public UserInfo() {
    }

    /**
     * Leaves createdDate, updatedDate and redpacketInfo null.
     */
    public UserInfo(String appId, String appUserId, String sysUserId, String wechatHeadImgurl, String wechatNickname, String wechatOpenId, String wechatUnionId) {
        this.appId = appId;
        this.appUserId = appUserId;
        this.sysUserId = sysUserId;
        this.wechatHeadImgurl = wechatHeadImgurl;
        this.wechatNickname = wechatNickname;
        this.wechatOpenId = wechatOpenId;
        this.wechatUnionId = wechatUnionId;
    }

    /**
     * Null or empty input returns null, and malformed JSON is caught and also returns null.
     * Missing keys become "" rather than null, so a parsed instance has no null string fields.
     */
    public static UserInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            UserInfo info = new UserInfo();
            JSONObject jsonObj = new JSONObject(json);
            info.setAppId(jsonObj.optString("appId"));
            info.setAppUserId(jsonObj.optString("appUserId"));
            info.setSysUserId(jsonObj.optString("sysUserId"));
            info.setWechatHeadImgurl(jsonObj.optString("wechatHeadImgurl"));
            info.setWechatNickname(jsonObj.optString("wechatNickname"));
            info.setWechatOpenId(jsonObj.optString("wechatOpenId"));
            info.setWechatUnionId(jsonObj.optString("wechatUnionId"));
            info.setCreatedDate(jsonObj.optString("createdDate"));
            info.setUpdatedDate(jsonObj.optString("updatedDate"));

            // optString turns a nested object into its JSON text and a missing key into "", so
            // fromJson always receives a string.
            info.setRedpacketInfo(CheckinInfo.fromJson(jsonObj.optString("payUserRedpacketInfoBo")));

            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * JSONObject.put with a null value removes the key, so null fields are left out of the output
     * and come back as "" after parse.
     */
    public String toJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("appId", appId);
            jsonObj.put("appUserId", appUserId);
            jsonObj.put("sysUserId", sysUserId);
            jsonObj.put("wechatHeadImgurl", wechatHeadImgurl);
            jsonObj.put("wechatNickname", wechatNickname);
            jsonObj.put("wechatOpenId", wechatOpenId);
            jsonObj.put("wechatUnionId", wechatUnionId);
            jsonObj.put("createdDate", createdDate);
            jsonObj.put("updatedDate", updatedDate);

            // The red packet is written as a string value holding its own JSON, not as a nested
            // object, and parse accepts either form.
            jsonObj.put("payUserRedpacketInfoBo", redpacketInfo==null?null:redpacketInfo.toJson());
            return jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 小程序ID
     */
    public String getAppId() {
        return appId;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public String getWechatHeadImgurl() {
        return wechatHeadImgurl;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public String getWechatUnionId() {
        return wechatUnionId;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public void setWechatHeadImgurl(String wechatHeadImgurl) {
        this.wechatHeadImgurl = wechatHeadImgurl;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public void setWechatUnionId(String wechatUnionId) {
        this.wechatUnionId = wechatUnionId;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public CheckinInfo getRedpacketInfo() {
        return redpacketInfo;
    }

    public void setRedpacketInfo(CheckinInfo redpacketInfo) {
        this.redpacketInfo = redpacketInfo;
    }
}
