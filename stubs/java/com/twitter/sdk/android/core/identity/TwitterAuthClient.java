/* Stand-in for Twitter Kit (not served; a sign-in service). */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for Twitter Kit's sign-in client (not served; a sign-in service that can't be had). Like
 * Twitter's single sign-on it asks the installed Twitter app to sign the user in (an activity started
 * for a result) and reads the user from the answer the host activity hands to onActivityResult:
 * extras user_id, screen_name, tk (token). A missing app, a cancel or an answer without
 * a user fail the callback.
 */
public class TwitterAuthClient {
    public static final int REQUEST_CODE = 140;
    public static final String ACTION_SSO = "com.twitter.android.action.SSO";
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        try {
            activity.startActivityForResult(new Intent(ACTION_SSO).setPackage(TWITTER_PACKAGE), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            this.callback = null;
            callback.failure(new TwitterException("Twitter app not available"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback<TwitterSession> pending = callback;
        callback = null;
        if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("user_id")) {
            pending.failure(new TwitterException("Authorize failed"));
            return;
        }
        TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra("tk"));
        pending.success(new Result<>(new TwitterSession(token, data.getLongExtra("user_id", 0), data.getStringExtra("screen_name"))));
    }
}
