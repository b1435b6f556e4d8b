/*
 * Stand-in for com.tencent.qcloud.core.auth.SessionQCloudCredentials of the Tencent Cloud COS
 * Android SDK (cloud storage that this build does not reach): temporary secret id and key plus
 * session token, with their start and expiry times in seconds.
 */
package com.tencent.qcloud.core.auth;

/**
 * Stores its values with no getters or isValid, unlike the SDK class.
 */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long beginTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long beginTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.beginTime = beginTime;
        this.expiredTime = expiredTime;
    }
}
