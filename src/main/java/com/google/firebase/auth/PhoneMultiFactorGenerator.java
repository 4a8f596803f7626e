package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

/** Factory class to obtain assertions needed to enroll or sign in a second factor. */
public class PhoneMultiFactorGenerator {
  /**
   * An alias of PhoneAuthProvider.c, so the second-factor id is "phone".
   */
  @NonNull public static final String a = PhoneAuthProvider.c;

  /**
   * Returns an assertion wrapping the given phone credential.
   *
   * @param credential phone auth credential for the second factor.
   */
  @NonNull
  public static PhoneMultiFactorAssertion a(
      @NonNull PhoneAuthCredential credential) {
    // The PhoneMultiFactorAssertion constructor repeats this same call.
    Preconditions.p(credential);
    return new PhoneMultiFactorAssertion(credential);
  }
}
