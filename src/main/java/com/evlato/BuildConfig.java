package com.evlato;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evlato";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
}
