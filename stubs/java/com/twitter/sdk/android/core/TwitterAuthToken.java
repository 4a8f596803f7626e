package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's user token (not served): the OAuth token of a signed-in user.
 */
public class TwitterAuthToken {
    public final String token;

    public TwitterAuthToken(String token) {
        this.token = token;
    }
}
