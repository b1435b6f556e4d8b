/*
 * Abstract, Serializable base for ad configurations, keeping the fields that every kind of ad
 * shares: ids, placement and size, title and description, banner, click, preview, landing and icon
 * URLs, deep link, package and app name, token, session id, and the status, priority, retry and
 * send-flag values. Subclasses supply getType and buildUrls. The fields are protected so that a
 * subclass's buildUrls, as in BannerAdConfig, reads them directly when deciding which URLs an ad
 * needs. State is set through the setters and read through final getters, which subclasses cannot
 * override.
 */
package com.anythink.core.common.config;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public abstract class BaseAdConfig<T extends AdData> implements Serializable {
    public static final int STYLE_FULL = 1;
    public static final int STYLE_HALF = 2;
    /**
     * These match the getType results in this code: BannerAdConfig returns 1, NativeSlotConfig 2
     * and ExpiringConfig 3.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_NATIVE = 2;
    public static final int TYPE_VIDEO = 3;
    protected String adId;
    /**
     * bannerUrl, clickUrl, previewUrl and description feed BannerAdConfig.buildUrls: description
     * is always optional there, while the other three are required depending on the format.
     */
    protected String bannerUrl;
    protected String clickUrl;
    protected String deepLink;
    protected String description;
    protected String iconUrl;
    protected String landingUrl;
    protected String name;
    protected String packageName;
    protected String placementId;
    protected String previewUrl;
    protected int priority;
    protected int retryCount;
    /**
     * BannerAdConfig.buildUrls requires previewUrl for format 3 only when this equals 1.
     */
    protected int sendFlag;
    protected String size;
    protected int status;
    protected String title;
    protected String token;

    /**
     * Returns the URLs an ad needs for the given data; BannerAdConfig's version returns null
     * rather than an empty list when a required URL is empty.
     */
    public abstract List<String> buildUrls(T t);

    public abstract int getType();

    protected BaseAdConfig() {
    }

    private String getIconUrl() {
        return this.iconUrl;
    }

    public final void setStatus(int i) {
        this.status = i;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPlacementId() {
        return this.placementId;
    }

    public final String getAdId() {
        return this.adId;
    }

    public final String getSize() {
        return this.size;
    }

    public final String getBannerUrl() {
        return this.bannerUrl;
    }

    public final String getClickUrl() {
        return this.clickUrl;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getPreviewUrl() {
        return this.previewUrl;
    }

    public final String getLandingUrl() {
        return this.landingUrl;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getDeepLink() {
        return this.deepLink;
    }

    public final String getAppName() {
        return this.appName;
    }

    protected String appName;

    protected String sessionId;

    public final int getSendFlag() {
        return this.sendFlag;
    }

    public final int getPriority() {
        return this.priority;
    }

    /**
     * This is true only when previewUrl is neither null nor empty, the same test buildUrls applies
     * before adding it.
     */
    public final boolean hasPreviewUrl() {
        return !TextUtils.isEmpty(this.previewUrl);
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    private String getSessionId() {
        return this.sessionId;
    }

    public final void setSendFlag(int i) {
        this.sendFlag = i;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setPlacementId(String str) {
        this.placementId = str;
    }

    public final void setAdId(String str) {
        this.adId = str;
    }

    public final void setSize(String str) {
        this.size = str;
    }

    public final void setBannerUrl(String str) {
        this.bannerUrl = str;
    }

    public final void setSessionId(String str) {
        this.sessionId = str;
    }

    public final void setClickUrl(String str) {
        this.clickUrl = str;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final void setToken(String str) {
        this.token = str;
    }

    public final void setPreviewUrl(String str) {
        this.previewUrl = str;
    }

    public final void setLandingUrl(String str) {
        this.landingUrl = str;
    }

    public final void setPackageName(String str) {
        this.packageName = str;
    }

    public final void setDeepLink(String str) {
        this.deepLink = str;
    }

    public final void setAppName(String str) {
        this.appName = str;
    }

    public final void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public final void setPriority(int i) {
        this.priority = i;
    }

    public final void setRetryCount(int i) {
        this.retryCount = i;
    }
}
