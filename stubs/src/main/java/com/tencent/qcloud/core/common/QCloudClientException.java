/*
 * Stand-in for com.tencent.qcloud.core.common.QCloudClientException of the Tencent Cloud COS
 * Android SDK (cloud storage that this build does not reach): an error raised on the client side.
 */
package com.tencent.qcloud.core.common;

/**
 * Lacks the SDK's constructor taking only a cause.
 */
public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
