/*
 * Stand-in for com.tencent.cos.xml.model.CosXmlResult of the Tencent Cloud COS Android SDK (cloud
 * storage that this build does not reach): accessUrl is where the stored object can be read.
 */
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
