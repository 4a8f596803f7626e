package com.printer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.printer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
}
