/*
 * Compile-time build metadata: debug is off, the build type is "release", and libraryPackageName
 * is a deprecated copy of packageName.
 */
package void_.volatile_.short_.interstitial;

public final class SdkConstants {
    public static final boolean isDebug = false;
    public static final String buildType = "release";
    public static final int buildCode = 1;
    public static final String pluginVersion = "1.0";
    public static final String emptyString = "";
    public static final String versionName = "5.7.45";
    public static final String packageName = "com.anythink.interstitial";
    @Deprecated
    public static final String libraryPackageName = "com.anythink.interstitial";
}
