package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (not served; a sign-in service that can't be had): keeps the configuration
 * the app initialises it with.
 */
public final class Twitter {
    private static TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
