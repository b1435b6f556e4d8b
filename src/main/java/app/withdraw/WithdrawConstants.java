/*
 * Compile-time constants for the debug switch, package name, channel and build type. The class is
 * final, so it cannot be subclassed.
 */
package app.withdraw;

public final class WithdrawConstants {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.to.withdraw";
    public static final String CHANNEL       = "cleaner";
    public static final String BUILD_TYPE = "releaseNoMinify";
}
