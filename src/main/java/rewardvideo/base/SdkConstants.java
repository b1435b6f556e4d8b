/*
 * Fixed build values for the rewarded video module: a debug flag, build type, platform id, version
 * strings and package names, plus a shared empty string.
 */
package rewardvideo.base;

public final class SdkConstants {

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE =
        "release";

    public static final int PLATFORM_ID = 1;
    public static final String VERSION_NAME =
        "1.0";

    public static final String PACKAGE_NAME = "com.anythink.rewardvideo";

    @Deprecated
    public static final String DEPRECATED_PACKAGE_NAME = "com.anythink.rewardvideo";

    public static final String SDK_VERSION = "5.7.45";

    /**
     * Empty string
     */
    public static final String EMPTY = "";

}
