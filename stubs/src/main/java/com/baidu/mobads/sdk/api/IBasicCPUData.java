/*
 * Stand-in for the Baidu content (CPU) SDK's com.baidu.mobads.sdk.api.IBasicCPUData: one item of
 * the content feed (news, image, video or ad). Only the members the callers use are listed.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {

    /**
     * "news", "image", "video" or "ad".
     */
    String getType();

    String getTitle();

    String getAuthor();

    /**
     * "yyyy-MM-dd HH:mm".
     */
    String getUpdateTime();

    int getPlayCounts();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getThumbUrl();

    String getBrandName();

    boolean isNeedDownloadApp();

    String getAppVersion();

    String getAppPublisher();

    String getAppPrivacyUrl();

    String getAppPermissionUrl();

    void handleClick(View view);

    void onImpression(View view);
}
