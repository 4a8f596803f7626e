package com.zxing;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zxing";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
}
