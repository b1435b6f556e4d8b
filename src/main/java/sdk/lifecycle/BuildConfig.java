package sdk.lifecycle;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 481;
  public static final String VERSION_NAME = "cleaner_4.8.1_6558";
  public static final String PACKAGE_NAME = "com.to.base";
  public static final String BUILD_TYPE = "release";
}
