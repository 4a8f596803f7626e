package com.xp.trocr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xp.trocr";
  public static final String BUILD_TYPE = "release";
}
