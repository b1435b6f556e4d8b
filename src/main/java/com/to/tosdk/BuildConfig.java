package com.to.tosdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.to.tosdk";
  public static final String BUILD_TYPE = "releaseNoMinify";
  public static final String FLAVOR = "cleaner";
}
