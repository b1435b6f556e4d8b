/*
 * Parses the agreement state sent by the server into a numeric status, a remark, and the privacy
 * and service agreement URLs. Empty or malformed JSON yields null, and missing text keys become
 * empty strings.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementStatus {
    private int agreementStatus;
    private String privacyAgreementUrl;
    private String serviceAgreementUrl;
    private String remark;

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    /**
     * Only the exact value 1 counts as agreed. A missing key reads as 0 and returns false, and a
     * value such as 2 also returns false.
     */
    public boolean isAgreed() {
        return agreementStatus == 1;
    }

    public String getRemark() {
        return remark;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    public static AgreementStatus fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(json);
            AgreementStatus status = new AgreementStatus();

            status.agreementStatus = object.optInt("agreementStatus");
            status.remark = object.optString("remark");
            status.privacyAgreementUrl = object.optString("privacyAgreementUrl");
            status.serviceAgreementUrl = object.optString("serviceAgreementUrl");

            return status;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
