/*
 * Holds the settings for one ad request along with an ordered list of network entries to try.
 * Builder.build fills the fixed fields, looks up the entry list by the builder's userAgent value,
 * copies it and moves its head into the public network field. The getters for platform type, unit
 * ids, name and ad type all read that current entry. tryAdvance pops the next entry so a caller
 * can fall through the list, and copyFrom makes this config share another config's list and
 * current entry.
 */
package com.to.adsdk;

import android.text.TextUtils;

import com.to.adsdk.nativead.render.AdCallback;
import com.to.base.network2.AdsConfig;
import com.to.base.helper.AdConfigHelper;
import com.to.base.helper.SdkInitInfo;

import java.util.LinkedList;

public class AdConfig {
    private String sceneId;
    private int width;
    private int height;
    private boolean preload;
    private String unitId;
    private AdCallback platformConfig;
    private int priority;
    private int timeout;
    /**
     * Current waterfall entry, or null when build found no list; every network getter returns ""
     * while it is null.
     */
    public AdsConfig network;
    /**
     * Entries not yet tried, consumed from the head one per advance; stays null if the lookup
     * returned null or an empty list.
     */
    public LinkedList<AdsConfig> waterfall;
    /**
     * Each instance starts with a fresh id from AdDotReporter.createSessionId(); build never
     * overwrites it, because the builder's userAgent goes to adSource instead.
     */
    private String userAgent = AdDotReporter.createSessionId();
    private String adSource;

    public static class Builder {
        private String sceneId;
        private int width;
        private int height;
        private boolean preload;
        private String userAgent;
        private String unitId;
        private int priority;
        private int timeout;
        private AdCallback platformConfig;

        public Builder(String sceneId) {
            this.sceneId = sceneId;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setPlatformConfig(AdCallback platformConfig) {
            this.platformConfig = platformConfig;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdConfig build(){
            AdConfig config = new AdConfig();
            config.sceneId = sceneId;
            config.width = width;
            config.height = height;
            config.preload = preload;
            config.unitId = unitId;
            config.adSource = userAgent;

            // The builder's userAgent is the lookup key, and the list is copied so that polling
            // changes only this config's copy and not the list AdConfigHelper returned.
            LinkedList<AdsConfig> waterfall = AdConfigHelper.getInstance().loadAdConfigList(userAgent);
            if (waterfall != null && !waterfall.isEmpty()) {
                config.waterfall = new LinkedList<>(waterfall);
            }
            // Moves the first entry into network. Example: a lookup giving [A, B] leaves network =
            // A and waterfall = [B]; an empty lookup leaves both null.
            config.prepareNextNetwork();

            config.priority = priority;
            config.platformConfig = platformConfig;
            config.timeout = timeout;
            return config;
        }
    }

    public boolean isSupportedPlatform() {
        // Only the current entry's platform strings "1" and "4" pass; with no entry the platform
        // is "" and this returns false.
        return TextUtils.equals("1", getPlatformType()) || TextUtils.equals("4", getPlatformType());
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getPriority() {
        return priority;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getSceneId() {
        return sceneId;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getPlatformType() {
        if (network != null) {
            return network.getAdsPlatform();
        } else {
            return "";
        }
    }

    public String getNetworkUnitId() {
        if (network != null) {
            return network.getOldUserAdsIdValue();
        }
        return "";
    }

    public String getNetworkName() {
        if (network == null) {
            return "";
        }
        return network.getExtra();
    }

    public String getNetworkAdType() {
        if (network == null) {
            return "";
        }
        return network.getB1Value();
    }

    /**
     * When only one of the entry's two ids is non-empty, that id wins; when both are set,
     * SdkInitInfo.isFirstDay() picks the new-user id and otherwise the old-user id. With no entry
     * the result is "", and when both ids are empty it is the old-user value as it stands.
     */
    public String getDisplayId() {
        String id = "";
        if (network != null) {
            if (TextUtils.isEmpty(network.getNewUserAdsId())) {
                id = network.getOldUserAdsIdValue();
            } else if (TextUtils.isEmpty(network.getOldUserAdsIdValue())) {
                id = network.getNewUserAdsId();
            } else {
                if (SdkInitInfo.isFirstDay()) {
                    id = network.getNewUserAdsId();
                } else {
                    id = network.getOldUserAdsIdValue();
                }
            }
        }
        return id;
    }

    public boolean isPreload() {
        return preload;
    }

    public AdCallback getPlatformConfig() {
        return platformConfig;
    }

    /**
     * Returns false once the list is used up; network then keeps the last entry instead of going
     * back to null, so callers must check the result.
     */
    public boolean tryAdvance() {
        return advanceToNextNetwork();
    }

    private void prepareNextNetwork() {
        advanceToNextNetwork();
    }

    private boolean advanceToNextNetwork() {
        if (waterfall == null || waterfall.isEmpty()) {
            return false;
        }
        // The null check covers a null element in the list: that element is consumed but network
        // is left unchanged.
        AdsConfig nextNetwork = waterfall.poll();
        if (nextNetwork != null) {
            network = nextNetwork;
            return true;
        }
        return false;
    }

    public String getAdSource() {
        return adSource;
    }

    /**
     * Shares the other config's list instead of copying it, so advancing either config removes
     * entries for both. sceneId, unitId, adSource and the other fields keep their values, and a
     * null argument changes nothing.
     */
    public void copyFrom(AdConfig info) {
        if (info == null) {
            return;
        }
        userAgent = info.getUserAgent();
        waterfall = info.waterfall;
        network = info.network;
    }

    public void setNetwork(AdsConfig network) {
        this.network = network;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }
}
