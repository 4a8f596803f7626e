/*
 * Wraps one PhoneAuthCredential, and its a() reports PhoneMultiFactorGenerator.a, which is the
 * same "phone" value as PhoneAuthProvider.c.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

/** Phone implementation of {@link MultiFactorAssertion}. */
public class PhoneMultiFactorAssertion extends MultiFactorAssertion {

  private final PhoneAuthCredential phoneAuthCredential;

  @Override
  @NonNull
  public String a() {
    return PhoneMultiFactorGenerator.a;
  }

  /**
   * The credential is stored as passed, so b() returns that same object, and a later Y call on it
   * shows here too.
   */
  public PhoneMultiFactorAssertion(@NonNull PhoneAuthCredential phoneAuthCredential) {
    Preconditions.p(phoneAuthCredential);
    this.phoneAuthCredential = phoneAuthCredential;
  }

  /** gets the PhoneAuthCredential. */
  @NonNull
  public final PhoneAuthCredential b() {
    return this.phoneAuthCredential;
  }
}
