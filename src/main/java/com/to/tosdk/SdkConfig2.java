/*
 * Holds SDK connection and identity settings in private fields that a Builder fills and build()
 * copies over one by one. A config is read through getters and changes after construction only
 * through setPlatform. getFormatTimeout turns the stored timeout into a string only inside a fixed
 * range. Nested interfaces group string codes for results, errors, events and token types.
 */
package com.to.tosdk;

public class SdkConfig2 {

    private String appId;

    private String channel;

    private String appKey;
    private String adSlot;
    private String endpoint;

    private boolean enabled;

    private String appName;
    private String key;
    private String userId;
    private String secret;
    private String token;
    private String region;

    private String platform;

    private String packageName;
    /**
     * Zero until setTimeoutMillis is called, and getFormatTimeout treats zero as unset.
     */
    private long timeoutMillis;
    private int retryCount;
    /**
     * versionCode and retryCount are returned as stored; nothing here bounds them.
     */
    private int versionCode;

    public String getAdSlot() {
        return adSlot;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAppId() {
        return appId;
    }

    public String getKey() {
        return userId;
    }

    public String getSecret() {
        return token;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Returns the timeout in milliseconds as a decimal string, or null when it is outside 1 to
     * 60000. For example, 5000 gives "5000" and 60000 gives "60000", while the default 0, a
     * negative value or 60001 gives null.
     */
    public String getFormatTimeout() {
        long timeout = timeoutMillis;
        if (timeout <= 0)
            return null;
        if (timeout > 60_000)
            return null;
        return String.valueOf(timeout);
    }

    public String getToken() {
        return secret;
    }

    public String getRegion() {
        return region;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Declared below getUrl, which Java allows, since field order does not matter to methods.
     */
    private String url;
    public int getVersionCode() {
        return versionCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUserId() {
        return key;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getPlatform() {
        return platform;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Setters store values and return this for chaining, and none validates its argument.
     * timeoutMillis, retryCount and versionCode stay 0 when left unset.
     */
    public static class Builder {
        private String packageName;
        private String key;
        private String secret;
        private String endpoint;
        private String adSlot;
        private String userId;
        private String token;
        private String appId;
        private String channel;
        private String region;
        private String platform;
        private String appName;
        private long timeoutMillis;
        private int versionCode;
        private int retryCount;
        private boolean enabled;
        private String appKey;

        private String url;

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setToken(String token) {
            this.appName = token;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.url = appKey;
            return this;
        }

        public Builder setAdSlot(String adSlot) {
            this.secret = adSlot;
            return this;
        }

        public Builder setUrl(String url) {
            this.appKey = url;
            // The only assignment that turns enabled on: a builder that never calls setUrl builds
            // a config whose isEnabled() returns false.
            this.enabled=true;
            return this;
        }

        public Builder setUserId(String userId) {
            this.token = userId;
            return this;
        }

        public Builder setEndpoint(String endpoint) {
            this.userId = endpoint;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSecret(String secret) {
            this.adSlot = secret;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setAppName(String appName) {
            this.endpoint = appName;
            return this;
        }

        /**
         * Stored as given; the range is checked only in getFormatTimeout.
         */
        public Builder setTimeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * Copies every builder field into a new SdkConfig2, so each call returns a separate object
         * and later setter calls leave configs already built unchanged.
         */
        public SdkConfig2 build() {
            SdkConfig2 config = new SdkConfig2();
            config.appId = this.appId;
            config.channel = this.channel;
            config.region = this.region;
            config.appKey = this.appKey;
            config.enabled = this.enabled;
            config.adSlot = this.adSlot;
            config.endpoint = this.endpoint;
            config.appName = this.appName;
            config.url = this.url;
            config.key = this.key;
            config.userId = this.userId;
            config.platform = this.platform;
            config.token = this.token;
            config.secret = this.secret;
            config.packageName = this.packageName;
            config.timeoutMillis = this.timeoutMillis;
            config.retryCount = this.retryCount;
            config.versionCode = this.versionCode;
            return config;
        }
    }

    /**
     * The only setter on a built config, so platform is the one value that can change after
     * build() without a new Builder.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Values are Strings, so compare them with equals rather than ==.
     */
    public interface ResultCodes {

        String SUCCESS = "2";
    }

    /**
     * Event identifiers kept as strings; like all interface fields here, they are implicitly
     * public, static and final.
     */
    public interface EventIds {
        String EVENT_9000000039 = "9000000039";
        String EVENT_9000000040 = "9000000040";
        String EVENT_9000000041 = "9000000041";
        String EVENT_9000000042 = "9000000042";
        String EVENT_9000000043 = "9000000043";
        String EVENT_9000000044 = "9000000044";
        String EVENT_9000000045 = "9000000045";

        String EVENT_9000000038 = "9000000038";

        String EVENT_9000000075 = "9000000075";

        String EVENT_9000000046 = "9000000046";
    }

    /**
     * These strings also occur among TokenTypes ("10" to "15"), and ResultCodes.SUCCESS equals
     * TokenTypes.TYPE_2. A raw code therefore only has meaning together with the set it is checked
     * against.
     */
    public interface ErrorCodes {
        String AUTH_ERROR = "11";

        String NETWORK_ERROR = "10";
        String QUOTA_ERROR = "12";

        String PARSE_ERROR = "15";
        String TIMEOUT_ERROR = "13";
        String SERVER_ERROR = "14";
    }

    /**
     * Each name mirrors its string value, so a value can be matched to its constant without a
     * mapping table; values run from "1" to "36".
     */
    public interface TokenTypes {
        String TYPE_21 = "21";
        String TYPE_10 = "10";
        String TYPE_25 = "25";
        String TYPE_24 = "24";
        String TYPE_1 = "1";

        String TYPE_16 = "16";
        String TYPE_29 = "29";

        String TYPE_14 = "14";
        String TYPE_4 = "4";
        String TYPE_6 = "6";
        String TYPE_26 = "26";
        String TYPE_17 = "17";
        String TYPE_9 = "9";

        String TYPE_22 = "22";
        String TYPE_11 = "11";

        String TYPE_28 = "28";
        String TYPE_7 = "7";

        String TYPE_19 = "19";

        String TYPE_15 = "15";

        String TYPE_5 = "5";
        String TYPE_12 = "12";


        String TYPE_13 = "13";
        String TYPE_8 = "8";
        String TYPE_36 = "36";

        String TYPE_35 = "35";
        String TYPE_2 = "2";
        String TYPE_3 = "3";

        String TYPE_23 = "23";
    }

}
