/*
 * Stand-in for the Pangle (CSJ) SDK's TTAppDownloadListener: the progress callbacks of an ad whose
 * click downloads an app. The stand-in ads are landing-page ads and download nothing, so the ads keep
 * the listener they are given but never call it.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {

    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
