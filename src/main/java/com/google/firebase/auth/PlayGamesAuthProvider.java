package com.google.firebase.auth;

import androidx.annotation.NonNull;

/** Provider of Play Games sign in. */
public class PlayGamesAuthProvider {

  /**
   * Private because the class only holds constants and a static factory.
   */
  private PlayGamesAuthProvider() {}

  /**
   * Constant string representing PlayGames authentication.
   */
  @NonNull
  public static final String a = "playgames.google.com";

  /**
   * Constant string representing PlayGames authentication sign-in method.
   */
  @NonNull
  public static final String b = "playgames.google.com";

  /**
   * Gets a {@link AuthCredential}.
   *
   * @param serverAuthCode the server auth code
   */
  @NonNull
  public static AuthCredential a(
    @NonNull String serverAuthCode) {
    // Each call builds a new credential, and its constructor checks serverAuthCode.
    return new PlayGamesAuthCredential(serverAuthCode);
  }
}
