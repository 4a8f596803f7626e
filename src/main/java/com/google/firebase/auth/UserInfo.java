package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Interface that represents a user's information from an identity provider.
 */
public interface UserInfo {
  /**
   * Implementations must return non-null from a and h. O, x, m and o may return null.
   */
  @NonNull
  String a();

  @NonNull
  String h();

  @Nullable
  String O();

  /** Returns the URL of the user's photograph, or null if not available. */
  @Nullable
  Uri x();

  @Nullable
  String m();

  @Nullable
  String o();

  /** Returns whether the user's information is verified. */
  boolean z();
}
