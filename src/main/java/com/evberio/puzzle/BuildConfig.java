package com.evberio.puzzle;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evberio.puzzle";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
}
