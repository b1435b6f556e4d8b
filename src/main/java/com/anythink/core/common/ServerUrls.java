/*
 * Resolves the server endpoints for ad tracking, the open API, bidding and ad requests. Each URL
 * comes from the server config that AdConfigManager returns for the SDK's app id and app key. If
 * that config is missing or gives an empty string, a fixed default URL is used instead. The
 * singleton instance holds no state, and every getter is static.
 */
package com.anythink.core.common;

import android.text.TextUtils;

import com.anythink.core.common.base.SdkContext;

import ad.model.core.config.AdConfigManager;

public final class ServerUrls {
    private static ServerUrls instance;

    private ServerUrls() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static ServerUrls getInstance() {
        if (instance == null) {
            instance = new ServerUrls();
        }
        return instance;
    }

    /**
     * The config is looked up on every call rather than cached. For example, if getAdxTkUrl()
     * returns "" or the config is null, the default tracking URL is returned.
     */
    private static String getAdxTkUrl() {
        ServerConfig serverConfig = AdConfigManager.getInstance(SdkContext.getInstance().getAppId())
                .getConfig(SdkContext.getInstance().getAppKey()).getServerConfig();
        return serverConfig != null && !TextUtils.isEmpty(serverConfig.getAdxTkUrl()) ? serverConfig.getAdxTkUrl() : "https://adxtk.adnetwork.example/v1";
    }

    private static String getOpenApiUrl() {
        ServerConfig serverConfig = AdConfigManager.getInstance(SdkContext.getInstance().getAppId())
                .getConfig(SdkContext.getInstance().getAppKey()).getServerConfig();
        // Uses the same null-or-empty fallback rule as the other getters, with its own default
        // endpoint.
        return serverConfig != null && !TextUtils.isEmpty(serverConfig.getOpenApiUrl()) ? serverConfig.getOpenApiUrl() : "https://adx.adnetwork.example/openapi/req";
    }

    private static String getBidUrl() {
        ServerConfig serverConfig = AdConfigManager.getInstance(SdkContext.getInstance().getAppId())
                .getConfig(SdkContext.getInstance().getAppKey()).getServerConfig();
        return serverConfig != null && !TextUtils.isEmpty(serverConfig.getBidUrl()) ? serverConfig.getBidUrl() : "https://adx.adnetwork.example/bid";
    }

    private static String getRequestUrl() {
        ServerConfig serverConfig = AdConfigManager.getInstance(SdkContext.getInstance().getAppId())
                .getConfig(SdkContext.getInstance().getAppKey()).getServerConfig();
        return serverConfig != null && !TextUtils.isEmpty(serverConfig.getRequestUrl()) ? serverConfig.getRequestUrl() : "https://adx.adnetwork.example/request";
    }
}
