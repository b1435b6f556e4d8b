/*
 * Parses the app's configuration payload into a settings holder. Identity and contact details come
 * from top-level keys, while the switches and agreement text come from optional objects nested
 * under "jsonParam". fromJson fills the top-level fields through the public setters and writes the
 * nested fields directly; the getters only read them back. Empty or malformed JSON yields null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    // 应用id
    private String appId;
    // 公司名
    private String companyName;
    // 公司地址
    private String contactAddress;
    // 联系人
    private String contactName;
    // 联系人电话
    private String contactTel;
    // 产品名称
    private String productName;
    // 微信应用id
    private String wxAppId;
    // 微信应用密钥
    private String wxAppKey;

    // 停用公告开关
    private boolean noticeSw;
    // 停用公告内容
    private String noticeText;
    // 获取位置信息开关 0:关闭  1:开启
    private boolean locationSw;
    // 多请求开关
    private boolean multiRequest;

    // 协议介绍
    private String agreementIntro;
    // 隐私协议url
    private String privacyAgreementUrl;
    // 服务协议url
    private String serviceAgreementUrl;

    public String getNoticeText() {
        return noticeText;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isMultiRequest() {
        return multiRequest;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public boolean isNoticeSw() {
        return noticeSw;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getWxAppKey() {
        return wxAppKey;
    }

    public boolean isLocationSw() {
        return locationSw;
    }

    public String getProductName() {
        return productName;
    }

    public void setWxAppKey(String wxAppKey) {
        this.wxAppKey = wxAppKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getAgreementIntro() {
        return agreementIntro;
    }

    /**
     * Missing top-level text keys become empty strings. The nested fields keep their Java defaults
     * (null text, false switches) whenever "jsonParam" or the relevant sub-object is absent, so
     * callers must handle both empty and null strings.
     */
    public static AppInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            AppInfo info = new AppInfo();
            JSONObject object = new JSONObject(json);

            info.setAppId(object.optString("appId"));
            info.setCompanyName(object.optString("companyName"));
            info.setContactAddress(object.optString("contactAddress"));
            info.setContactName(object.optString("contactName"));
            info.setContactTel(object.optString("contactTel"));
            info.setProductName(object.optString("productName"));
            info.setWxAppId(object.optString("wxAppId"));
            info.setWxAppKey(object.optString("wxAppKey"));

            // optJSONObject returns null when the key is missing or holds something other than an
            // object, so each nested block below is skipped on its own.
            JSONObject paramObj = object.optJSONObject("jsonParam");
            if (paramObj != null) {
                JSONObject noticeObj = paramObj.optJSONObject("serviceSuspensionNotice");
                if (noticeObj != null) {
                    // A switch is on only for the integer 1; 0, any other number or a missing key
                    // leaves it off, so {"noticeSw":2} makes isNoticeSw() return false.
                    info.noticeSw = noticeObj.optInt("noticeSw") == 1;
                    info.noticeText = noticeObj.optString("noticeText");
                }

                // The agreement intro and both URLs are filled only when "agreementCfg" exists;
                // otherwise their getters return null.
                JSONObject agreementObj = paramObj.optJSONObject("agreementCfg");
                if (agreementObj != null) {
                    info.agreementIntro = agreementObj.optString("agreementIntro");
                    info.privacyAgreementUrl = agreementObj.optString("privacyAgreementUrl");
                    info.serviceAgreementUrl = agreementObj.optString("serviceAgreementUrl");
                }

                JSONObject permissionObj = paramObj.optJSONObject("permissionCfg");
                if (permissionObj != null) {
                    // Both permission switches follow the same rule, so {"locationSw":1} with no
                    // "multiRequest" key turns location on and leaves multiRequest false.
                    info.locationSw = permissionObj.optInt("locationSw") == 1;
                    info.multiRequest = permissionObj.optInt("multiRequest") == 1;
                }
            }

            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
