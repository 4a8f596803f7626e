package com.google.firebase.auth;

import androidx.annotation.NonNull;

/** Provider of Twitter sign in. */
public class TwitterAuthProvider {

  /**
   * Private because the class only holds constants and a static factory.
   */
  private TwitterAuthProvider() {}

  /**
   * Constant string representing Twitter.com authentication.
   */
  @NonNull
  public static final String a = "twitter.com";

  /**
   * Constant string representing Twitter authentication sign-in method.
   */
  @NonNull
  public static final String b = "twitter.com";

  /**
   * Gets a {@link AuthCredential}.
   *
   * @param token the token
   * @param secret the secret
   */
  @NonNull
  public static AuthCredential a(
      @NonNull String token, @NonNull String secret) {
    // Each call builds a new credential, and its constructor checks both arguments.
    return new TwitterAuthCredential(token, secret);
  }
}
