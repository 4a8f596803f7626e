/*
 * Runs sign-in through Facebook, Twitter or Google and gives each success to a listener as a
 * string map keyed uid, openid, name, access_token and accessToken. init configures all three SDKs
 * and builds the Google client, so it has to run before any login. Each login method checks that
 * the provider is available, records the provider in loginType and starts the flow. The host
 * activity must pass its onActivityResult here, and that routes the result to the provider
 * loginType names. Facebook and Twitter keep their per-flow objects in static fields and set them
 * to null when the flow ends.
 */
package com.lanlenor.globallibrary.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.core.util.CoreUtil;
import com.core.util.LogUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.lanlenor.globallibrary.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 第三方登录
 * 1.facebook
 * 2.google
 * 3.推特
 */
public class ThreePartLoginUtil {

    /**
     * Created on demand by loginWithFacebook and set to null after success, cancel or error, so
     * onActivityResult stops forwarding results once the flow is over.
     */
    private static CallbackManager facebookCallbackManager;
    /**
     * Receives completed sign-ins only; failures and cancellations never reach it.
     */
    public interface IListener {
        void onLoginSuccess(Map<String, String> map);
    }

    /**
     * Used by the Google flow only, because its result arrives later in handleGoogleResult;
     * Facebook and Twitter capture the listener passed to their login call instead.
     */
    private static IListener listener;
    //------------------facebook--------------
    private static Disposable loginTimer;
    /**
     * 每200毫秒检查一次profile，最多检查5次；profile加载完成后回调登录结果
     * @param loginResult
     * @param listener
     */
    private static void waitForProfile(LoginResult loginResult, IListener listener) {
        // Ticks arrive on the main thread, so the listener runs there. If the profile is still
        // null at the fifth tick, about one second in, the listener is called without a name.
        loginTimer = Observable.interval(200, TimeUnit.MILLISECONDS)
                .take(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Example: if the profile loads 450 ms after login, ticks 0 and 1 at 200 and
                    // 400 ms return here, and tick 2 at 600 ms builds the map.
                    if (Profile.getCurrentProfile() == null && aLong < 4) {
                        return;
                    } else {
                        // Disposing stops the remaining ticks, so the listener fires once;
                        // loginTimer is already assigned by now because the first tick comes 200
                        // ms after subscribe returns.
                        loginTimer.dispose();
                        AccessToken accessToken = loginResult.getAccessToken();
                        String userId = accessToken.getUserId();
                        Profile profile = Profile.getCurrentProfile();
                        String userName = profile == null ? null : profile.getName();
                        String token = accessToken.getToken();

                        Map<String, String> map = new HashMap<>();
                        // uid and openid both hold the user id, and access_token and accessToken
                        // both hold the token, the same layout the Twitter and Google maps use.
                        map.put("uid", String.valueOf(userId));
                        map.put("openid", String.valueOf(userId));
                        map.put("name", userName);
                        map.put("access_token", token);
                        map.put("accessToken", token);
                        listener.onLoginSuccess(map);
                        facebookCallbackManager = null;
                    }
                });
    }

    /**
     * Without the Facebook app it only shows the install hint with the provider name and returns,
     * leaving loginType unchanged.
     */
    public static void loginWithFacebook(Activity activity, IListener listener){
        if (!CoreUtil.isFacebookInstalled(activity)) {
            String tip = StringUtils.getString(R.string.facebook);
            ToastUtils.show(String.format(StringUtils.getString(R.string.install_not_hint), tip));
            return;
        }

        loginType = LoginType.FACEBOOK;

        if (facebookCallbackManager == null) {
            facebookCallbackManager = CallbackManager.Factory.create();
        }

        // Success goes through waitForProfile instead of calling the listener directly, so the map
        // can include the profile name.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                waitForProfile(loginResult, listener);
            }
            @Override
            public void onCancel() {
                facebookCallbackManager = null;
            }
            @Override
            public void onError(FacebookException error) {
                facebookCallbackManager = null;
            }
        });
        // Only public_profile is requested; the outcome arrives through the host activity's
        // forwarded onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    //--------------------------twitter----------------------------
    private static TwitterAuthClient twitterClient;
    static final String twitterKey = "YOUR_TWITTER_CONSUMER_KEY";
    static final String twitterSecret = "YOUR_TWITTER_CONSUMER_SECRET";


    /**
     * Requires the Twitter app and builds a new auth client on each call; its result also comes
     * through onActivityResult.
     */
    public static void loginWithTwitter(Activity activity, IListener listener){
        if (!CoreUtil.isTwitterInstalled(activity)) {
            String tip = StringUtils.getString(R.string.twitter);
            ToastUtils.show(String.format(StringUtils.getString(R.string.install_not_hint), tip));
            return;
        }

        loginType = LoginType.TWITTER;

        twitterClient = new TwitterAuthClient();
        twitterClient.authorize(activity, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void failure(TwitterException exception) {
                // Failures are only logged, and the listener is not called.
                LogUtils.error(exception.getMessage());
                twitterClient = null;
            }

            @Override
            public void success(Result<TwitterSession> result) {
                // The numeric id becomes its decimal text for uid and openid; for example, 12345
                // becomes "12345".
                long userId = result.data.getUserId();
                String userName = result.data.getUserName();
                String token = result.data.getAuthToken().token;

                Map<String, String> map = new HashMap<>();
                map.put("uid", String.valueOf(userId));
                map.put("openid", String.valueOf(userId));
                map.put("name", userName);
                map.put("access_token", token);
                map.put("accessToken", token);
                listener.onLoginSuccess(map);
                twitterClient = null;
            }
        });
    }

    //--------------------------google ----------------------------
    private static String googleClientId = "YOUR_GOOGLE_CLIENT_ID";
    private static final int REQUEST_GOOGLE_SIGN_IN = 875;


    /**
     * Checks for Play services instead of an installed app, then opens the sign-in screen of the
     * client that init built.
     */
    public static void loginWithGoogle(Activity activity, IListener listener){
        if (!ThreePartLoginUtil.isGooglePlayAvailable(activity)) {
            String tip = StringUtils.getString(R.string.google_play_services);
            ToastUtils.show(String.format(StringUtils.getString(R.string.install_not_hint), tip));
            return;
        }

        ThreePartLoginUtil.listener = listener;
        loginType = LoginType.GOOGLE;

        // The request code lets handleGoogleResult pick this result out from other activity
        // results.
        activity.startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_GOOGLE_SIGN_IN);
    }

    /**
     * Only requestCode is checked and resultCode is ignored, so a failed or cancelled sign-in
     * shows up as the ApiException from getResult.
     */
    private static void handleGoogleResult(Context context, int requestCode, int resultCode, Intent data){
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                String userId = String.valueOf(account.getId());
                String userName = account.getDisplayName();
                // This is the ID token requested in initGoogleSignIn, yet it is stored under both
                // token keys.
                String token = account.getIdToken();

                Map<String, String> map = new HashMap<>();
                map.put("uid", String.valueOf(userId));
                map.put("openid", String.valueOf(userId));
                map.put("name", userName);
                map.put("access_token", token);
                map.put("accessToken", token);
                listener.onLoginSuccess(map);
            } catch (ApiException e) {
                // 登录失败时不回调
            }
        }
    }

    /**
     * Adds an ID token for googleClientId and the email to the default sign-in, and keeps the
     * client for loginWithGoogle.
     */
    private static void initGoogleSignIn(Context activity){
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleClientId)
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    //---------------------------------------------------------
    private static LoginType loginType;
    static GoogleSignInClient googleSignInClient;

    /**
     * Marks the last provider whose login passed its availability check, so onActivityResult knows
     * where to send a result.
     */
    private enum LoginType{
        TWITTER,
        FACEBOOK,
        GOOGLE
    }

    /**
     * Registers the Twitter consumer key and secret, initializes the Facebook SDK and builds the
     * Google sign-in client.
     */
    public static void init(Context context, String key){
        TwitterConfig config = new TwitterConfig.Builder(context)
                .twitterAuthConfig(new TwitterAuthConfig(twitterKey, twitterSecret))
                .build();
        Twitter.initialize(config);

        FacebookSdk.sdkInitialize(context);

        initGoogleSignIn(context);
    }
    public static void logout(Context context, String key){
    }

    private static boolean isFacebookLoggedIn(){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    /**
     * True only for ConnectionResult.SUCCESS; any other status, such as missing or outdated
     * services, counts as unavailable.
     */
    public static boolean isGooglePlayAvailable(Context activity){
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Sends a result only to the provider in loginType, and drops it when that provider's client
     * is null, as after its flow ended. With no login started, loginType is null and nothing
     * happens.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (loginType == LoginType.TWITTER) {
            if (twitterClient != null) {
                twitterClient.onActivityResult(requestCode, resultCode, data);
            }
        } else if (loginType == LoginType.FACEBOOK) {
            if (facebookCallbackManager != null) {
                facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } else if (loginType == LoginType.GOOGLE) {
            handleGoogleResult(context, requestCode, resultCode, data);
        }
    }
}
