/*
 * Bundles the application context and the consumer credentials, gathered by Builder, for
 * Twitter.initialize.
 */
package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * Stand-in for Twitter Kit's configuration (not served): the application context and the app's
 * consumer key and secret.
 */
public final class TwitterConfig {
    final Context context;
    final TwitterAuthConfig authConfig;

    private TwitterConfig(Context context, TwitterAuthConfig authConfig) {
        this.context = context;
        this.authConfig = authConfig;
    }

    public static final class Builder {
        private final Context context;
        private TwitterAuthConfig authConfig;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(context, authConfig);
        }
    }
}
