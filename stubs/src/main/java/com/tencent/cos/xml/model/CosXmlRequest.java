/*
 * Stand-in for com.tencent.cos.xml.model.CosXmlRequest of the Tencent Cloud COS Android SDK (cloud
 * storage that this build does not reach): the bucket and object key of one request.
 */
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    private final String bucket;
    private final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }
}
