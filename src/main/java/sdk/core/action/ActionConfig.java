/*
 * Plain holder, filled through the nested builder and passed to AdReporter.report, which tests
 * type with isEnabled to decide which actions to create. The fields are package-private, so the
 * actions in this package read them directly. build returns the same mutable instance rather than
 * a copy.
 */
package sdk.core.action;

/**
 * Attribution settings from the host app. type is a set of flags that turns the actions on: GDT
 * user actions, Kuaishou Turbo and the server API. Each action reads only its own fields.
 */
public class ActionConfig {

    /**
     * Bit values that combine with |: type 3 turns on GDT and Kuaishou, and 7 turns on all three.
     */
    public static final int FLAG_GDT = 1;
    public static final int FLAG_KUAISHOU = 2;
    public static final int FLAG_API = 4;

    int type;
    String channel;
    String placementId;
    /**
     * GDT user-action data source id and its secret key.
     */
    String userActionSetId;
    String appSecretKey;
    String channelName;
    String callbackTag;
    /**
     * Kuaishou Turbo app id and app name.
     */
    String appId;
    String appName;

    boolean isEnabled(int flag) {
        // A nonzero AND means the bit is set. For example, 5 & FLAG_KUAISHOU (2) is 0, so Kuaishou
        // stays off while GDT and API are on.
        return (type & flag) != 0;
    }

    @Override
    public String toString() {
        // Multi-line dump of every field; unset strings appear as null.
        return "type：" + type + "\n"
                + "channel：" + channel + "\n"
                + "placementId：" + placementId + "\n"
                + "userActionSetId：" + userActionSetId + "\n"
                + "appSecretKey：" + appSecretKey + "\n"
                + "channelName：" + channelName + "\n"
                + "callbackTag：" + callbackTag + "\n"
                + "appId：" + appId + "\n"
                + "appName：" + appName + "\n";
    }

    public static class AdRequestConfigBuilder {

        /**
         * One instance per builder, handed out by build without copying, so setters called on the
         * builder afterwards also change configs already built.
         */
        private final ActionConfig config = new ActionConfig();

        public static AdRequestConfigBuilder builder() {
            return new AdRequestConfigBuilder();
        }

        /**
         * The action flags (FLAG_GDT | FLAG_KUAISHOU | FLAG_API).
         */
        public AdRequestConfigBuilder setMinHeight(int type) {
            config.type = type;
            return this;
        }

        public AdRequestConfigBuilder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public AdRequestConfigBuilder setPlacementId(String placementId) {
            config.placementId = placementId;
            return this;
        }

        /**
         * GDT: the user-action data source id and its secret key.
         */
        public AdRequestConfigBuilder setSlot(String userActionSetId, String appSecretKey) {
            // Both GDT values are set together; nothing here checks them for null.
            config.userActionSetId = userActionSetId;
            config.appSecretKey = appSecretKey;
            return this;
        }

        public AdRequestConfigBuilder setChannelInfo(String channelName, String callbackTag) {
            config.channelName = channelName;
            config.callbackTag = callbackTag;
            return this;
        }

        /**
         * Kuaishou: the Turbo app id and app name.
         */
        public AdRequestConfigBuilder setAppInfo(String appId, String appName) {
            config.appId = appId;
            config.appName = appName;
            return this;
        }

        public ActionConfig build() {
            return config;
        }
    }
}
