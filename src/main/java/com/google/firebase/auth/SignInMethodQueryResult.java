package com.google.firebase.auth;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Result of a sign-in method lookup.
 */
public interface SignInMethodQueryResult {
  /**
   * Returns the sign-in methods found, or null.
   */
  @Nullable
  List<String> a();
}
