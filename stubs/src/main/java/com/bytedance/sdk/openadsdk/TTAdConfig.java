/*
 * Stand-in for the Pangle (CSJ) SDK's TTAdConfig: the settings handed to TTAdSdk.init. The stand-in
 * keeps them; only the app id decides whether init succeeds.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Apart from appId, which TTAdSdk.init checks, no shown code reads these settings, so debug,
 * titleBarTheme, useTextureView and the download options change nothing in this stub, unlike the
 * SDK, which acts on them.
 */
public class TTAdConfig {

    String appId;
    String appName;
    boolean useTextureView;
    int titleBarTheme;
    boolean allowShowNotify;
    boolean allowShowPageWhenScreenLock;
    boolean debug;
    int[] directDownloadNetworkType;
    boolean supportMultiProcess;

    private TTAdConfig() {
    }

    public static class Builder {

        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            config.useTextureView = useTextureView;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            config.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        /**
         * Network types (the SDK's NETWORK_STATE_* values) on which downloads start without asking.
         */
        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
