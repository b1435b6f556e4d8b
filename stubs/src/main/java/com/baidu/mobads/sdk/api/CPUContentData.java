/*
 * Part of the stand-in for the Baidu content (CPU) SDK (com.baidu.mobads.sdk.api): the plain feed
 * item NativeCPUManager builds. It has no images and no app to download; a click opens nothing and
 * is only counted and logged, and the first impression is logged once. Not an SDK class.
 */
package com.baidu.mobads.sdk.api;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Every text is derived from the constructor's numbers. Page 2, index 3 and channel 1022 as an ad
 * give type "ad", title "推广 2-3", author "频道 1022" and brand "百度推广". As news they give "资讯 2-3"
 * and an empty brand. Each image-list getter returns a new empty list.
 */
final class CPUContentData implements IBasicCPUData {

    private static final String TAG = "NativeCPUManager";

    private final String type;
    private final String title;
    private final String author;
    private final String brandName;
    private final String updateTime;
    private final String userId;
    private int clickCount;
    private boolean impressed;

    CPUContentData(int page, int index, int channelId, boolean ad, String updateTime, String userId) {
        this.type = ad ? "ad" : "news";
        this.title = (ad ? "推广 " : "资讯 ") + page + "-" + index;
        this.author = "频道 " + channelId;
        this.brandName = ad ? "百度推广" : "";
        this.updateTime = updateTime;
        this.userId = userId;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public int getPlayCounts() {
        return 0;
    }

    @Override
    public List<String> getImageUrls() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getSmallImageUrls() {
        return new ArrayList<>();
    }

    @Override
    public String getThumbUrl() {
        return "";
    }

    @Override
    public String getBrandName() {
        return brandName;
    }

    @Override
    public boolean isNeedDownloadApp() {
        return false;
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getAppPublisher() {
        return "";
    }

    @Override
    public String getAppPrivacyUrl() {
        return "";
    }

    @Override
    public String getAppPermissionUrl() {
        return "";
    }

    @Override
    public void handleClick(View view) {
        clickCount++;
        Log.d(TAG, "click " + clickCount + " on " + title + " (user " + userId + ")");
    }

    @Override
    public void onImpression(View view) {
        if (impressed) {
            return;
        }
        impressed = true;
        Log.d(TAG, "impression of " + title + " (user " + userId + ")");
    }
}
