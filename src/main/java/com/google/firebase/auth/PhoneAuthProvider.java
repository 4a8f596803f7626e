package com.google.firebase.auth;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.logging.Logger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.util.concurrent.TimeUnit;

/** Provider of phone number sign in. */
public class PhoneAuthProvider {

  /** Callbacks for the phone number verification flow. */
  public abstract static class OnVerificationStateChangedCallbacks {

    private static final Logger logger = new Logger("PhoneAuthProvider");

    /**
     * Subclasses must implement c and d. b and a have default bodies.
     */
    public abstract void c(@NonNull PhoneAuthCredential phoneAuthCredential);

    /**
     * Called when verification fails.
     *
     * @param e An {@link FirebaseException} explaining the failure of verification.
     */
    public abstract void d(@NonNull FirebaseException e);

    /**
     * @param verificationId The verification ID.
     * @param forceResendingToken The token that may be used to force a resend request.
     */
    public void b(
        @NonNull String verificationId, @NonNull ForceResendingToken forceResendingToken) {}

    /**
     * Called when SMS auto retrieval has timed out.
     *
     * @param verificationId The verification ID.
     */
    public void a(@NonNull String verificationId) {
      // The default only logs. Override a to react to the timeout.
      logger.f("Sms auto retrieval timed-out.");
    }
  }

  /**
   * A {@link SafeParcelable} object to hold the ResendToken during SMS verification.
   */
  @SafeParcelable.Class(creator = "DefaultForceResendingTokenCreator")
  public static class ForceResendingToken extends AbstractSafeParcelable {

    @NonNull
    public static final Parcelable.Creator<ForceResendingToken> CREATOR =
        new DefaultForceResendingTokenCreator();

    /** Creates a new token. */
    @NonNull
    public static ForceResendingToken R() {
      // Each call returns a new instance with no fields.
      return new ForceResendingToken();
    }

    @SafeParcelable.Constructor
    ForceResendingToken() {}

    @Override
    public final void writeToParcel(@NonNull Parcel out, int flags) {
      int r = SafeParcelWriter.a(out);
      // Nothing is written between the two calls because the token carries no fields.
      SafeParcelWriter.b(out,r);
    }
  }

  /**
   * Constant string representing phone authentication.
   */
  @NonNull
  public static final String b = "phone";

  /**
   * Constant string representing phone authentication sign-in method.
   */
  @NonNull
  public static final String c = "phone";

  /**
   * @deprecated Build {@link PhoneAuthOptions} and call {@link #d(PhoneAuthOptions)} instead.
   */
  @Deprecated
  public void e(
      @NonNull String phoneNumber,
      long timeout,
      @NonNull TimeUnit unit,
      @NonNull Activity activity,
      @NonNull OnVerificationStateChangedCallbacks callbacks) {
    // Uses this provider's auth and sets no resend token.
    PhoneAuthOptions.Builder options =
        PhoneAuthOptions.b(this.auth);
    options.h(phoneNumber);
    options.i(timeout, unit);
    options.c(activity);
    options.d(callbacks);
    d(options.a());
  }

  @Deprecated
  public void f(
      @NonNull String phoneNumber,
      long timeout,
      @NonNull TimeUnit unit,
      @NonNull Activity activity,
      @NonNull OnVerificationStateChangedCallbacks callbacks,
      @Nullable ForceResendingToken token) {
    PhoneAuthOptions.Builder options =
        PhoneAuthOptions.b(this.auth);
    options.h(phoneNumber);
    options.i(timeout, unit);
    options.c(activity);
    options.d(callbacks);
    // A null token leaves the builder's resend option unset.
    if (token != null) {
      options.e(token);
    }
    d(options.a());
  }

  /**
   * Static because it reads no provider field, only the options passed in.
   */
  public static void d(@NonNull PhoneAuthOptions phoneAuthOptions) {
    Preconditions.p(phoneAuthOptions);
    phoneAuthOptions.d().f0(phoneAuthOptions);
  }
  /**
   * Gets a {@link PhoneAuthCredential}.
   *
   * @param verificationId The verification ID.
   * @param smsCode The code sent to user.
   */
  @NonNull
  public static PhoneAuthCredential a(
      @NonNull String verificationId, @NonNull String smsCode) {
    // The verification ID becomes the credential's sessionInfo, so the constructor needs it and
    // smsCode non-empty.
    return PhoneAuthCredential.W(verificationId, smsCode);
  }

  /**
   * Set once in the constructor. Only the deprecated e and f read it.
   */
  private final FirebaseAuth auth;

  /**
   * Returns a provider bound to the {@link FirebaseAuth} of {@link FirebaseApp#p()}.
   */
  @Deprecated
  @NonNull
  public static PhoneAuthProvider b() {
    // Each call builds a new provider.
    return new PhoneAuthProvider(FirebaseAuth.getInstance(FirebaseApp.p()));
  }

  @Deprecated
  @NonNull
  public static PhoneAuthProvider c(@NonNull FirebaseAuth firebaseAuth) {
    return new PhoneAuthProvider(firebaseAuth);
  }

  /**
   * Private, so instances come only from b and c.
   */
  private PhoneAuthProvider(
      FirebaseAuth firebaseAuth) {
    this.auth = firebaseAuth;
  }
}
