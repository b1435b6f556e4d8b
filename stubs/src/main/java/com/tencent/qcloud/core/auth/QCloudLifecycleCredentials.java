/*
 * Stand-in for com.tencent.qcloud.core.auth.QCloudLifecycleCredentials of the Tencent Cloud COS
 * Android SDK (cloud storage that this build does not reach): credentials that are valid for a
 * time window.
 */
package com.tencent.qcloud.core.auth;

/**
 * Empty, unlike the SDK's (isValid, getKeyTime).
 */
public interface QCloudLifecycleCredentials {
}
