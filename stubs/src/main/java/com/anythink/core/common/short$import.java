/*
 * Stand-in for the TopOn (AnyThink) SDK's tracking config of an app, under the obfuscated name the
 * app's callers use: final__4 = the tracking endpoint. It comes with the app config from the SDK's
 * server (ad.sdk.core.config.AdRequestConfig.getTrackConfig).
 */
package com.anythink.core.common;

public class short$import {

    private final String trackUrl;

    public short$import(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public String final__4() {
        return trackUrl;
    }
}
