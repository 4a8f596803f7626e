package com.alibaba.cloudapi.sdk.duhuioffice;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alibaba.cloudapi.sdk.duhuioffice";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
