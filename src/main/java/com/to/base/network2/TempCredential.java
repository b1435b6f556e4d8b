/*
 * Parses a temporary storage credential. The object nested under "cosSignBo" becomes a CosSecret
 * holding a secret id, secret key and session token. The outer object supplies a request id, an
 * expiration string, and integer start and expiry times. fromJson builds the outer object and
 * passes the nested one to CosSecret.fromJson, which takes an already parsed JSONObject. Empty or
 * malformed JSON yields null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TempCredential {
    private String expiration;
    // 开始时间
    private int startTime;
    // 过期时间
    private int expiredTime;
    // 请求id
    private String requestId;

    private CosSecret credentials;

    public CosSecret getCredentials() {
        return credentials;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public static TempCredential fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(json);
            TempCredential cosSecret = new TempCredential();

            // optJSONObject returns null when "cosSignBo" is missing or not an object, and
            // CosSecret.fromJson then returns null. So getCredentials can be null even when
            // parsing succeeds.
            cosSecret.setCredentials(CosSecret.fromJson(object.optJSONObject("cosSignBo")));
            cosSecret.setRequestId(object.optString("requestId"));
            cosSecret.setExpiration(object.optString("expiration"));
            // The times are read with optInt, so a missing key gives 0. The expiration is kept
            // separately as the raw string the server sends.
            cosSecret.setStartTime(object.optInt("startTime"));
            cosSecret.setExpiredTime(object.optInt("expiredTime"));

            return cosSecret;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setCredentials(CosSecret credentials) {
        this.credentials = credentials;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    /**
     * Carries the temporary secret id, key and session token read from the nested object.
     */
    public static class CosSecret {
        private String tmpSecretId;
        private String tmpSecretKey;
        private String sessionToken;

        public String getSessionToken() {
            return sessionToken;
        }

        public String getTmpSecretId() {
            return tmpSecretId;
        }

        public String getTmpSecretKey() {
            return tmpSecretKey;
        }

        public void setSessionToken(String token) {
            this.sessionToken = token;
        }

        public void setTmpSecretId(String tmpSecretId) {
            this.tmpSecretId = tmpSecretId;
        }

        public void setTmpSecretKey(String tmpSecretKey) {
            this.tmpSecretKey = tmpSecretKey;
        }

        /**
         * Works on an already parsed object, so it cannot throw JSONException. Missing keys become
         * empty strings rather than null.
         */
        public static CosSecret fromJson(JSONObject object) {
            if (object == null) {
                return null;
            }

            CosSecret cosSecret = new CosSecret();
            cosSecret.setTmpSecretId(object.optString("tmpSecretId"));
            cosSecret.setTmpSecretKey(object.optString("tmpSecretKey"));
            cosSecret.setSessionToken(object.optString("sessionToken"));

            return cosSecret;
        }
    }
}
