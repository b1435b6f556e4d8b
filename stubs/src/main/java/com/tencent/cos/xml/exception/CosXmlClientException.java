/*
 * Stand-in for com.tencent.cos.xml.exception.CosXmlClientException of the Tencent Cloud COS
 * Android SDK (cloud storage that this build does not reach): a client-side failure with its code.
 */
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
