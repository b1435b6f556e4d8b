/*
 * Stand-in for com.tencent.cos.xml.listener.CosXmlProgressListener of the Tencent Cloud COS
 * Android SDK (cloud storage that this build does not reach): bytes done out of bytes in total.
 */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
