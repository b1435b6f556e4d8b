/*
 * Stand-in for com.tencent.cos.xml.exception.CosXmlServiceException of the Tencent Cloud COS
 * Android SDK (cloud storage that this build does not reach): a failure reported by the storage
 * service. The local stand-in never produces one, but the result listener carries the type.
 */
package com.tencent.cos.xml.exception;

/**
 * Extends Exception and keeps only a message, whereas the SDK's extends QCloudServiceException and
 * carries the service's error details.
 */
public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
