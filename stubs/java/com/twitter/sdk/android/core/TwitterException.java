package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's error (not served): a failed or cancelled sign-in.
 */
public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
