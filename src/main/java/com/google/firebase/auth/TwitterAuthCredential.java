/*
 * Holds a token and a secret as a credential, writes them to a Parcel under ids 1 and 2, and
 * through U packs them with a session id into a zzaec for the caller. R and S return
 * TwitterAuthProvider.a and .b, which are the same string, and T builds a fresh instance from the
 * stored pair.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.firebase_auth_api.zzaec;

/** Credential for twitter auth. */
@SafeParcelable.Class(creator = "TwitterAuthCredentialCreator")
public class TwitterAuthCredential extends AuthCredential {

  /** A parcelable creator for TwitterAuthCredential. */
  @NonNull
  public static final Parcelable.Creator<TwitterAuthCredential> CREATOR =
      new TwitterAuthCredentialCreator();

  @SafeParcelable.Field(id = 1, getter = "getToken")
  private final String token;

  @SafeParcelable.Field(id = 2, getter = "getSecret")
  private final String secret;

  @SafeParcelable.Constructor
  TwitterAuthCredential(
      @NonNull @SafeParcelable.Param(id = 1) String token,
      @NonNull @SafeParcelable.Param(id = 2) String secret) {
    // The token is passed to Preconditions.l before the secret, and each stored value is what that
    // call returns, not the raw argument.
    this.token = Preconditions.l(token);
    this.secret = Preconditions.l(secret);
  }

  /** Converts the credential into the backend's {@link zzaec} form. */
  public static zzaec U(
      @NonNull TwitterAuthCredential credential, @Nullable String sessionId) {
    Preconditions.p(credential);
    // The token goes in the second slot, R() third, the secret fifth and sessionId seventh; the
    // other five slots are null, and sessionId may itself be null.
    return new zzaec(
        null,
        credential.token,
        credential.R(),
        null,
        credential.secret,
        null,
        sessionId,
        null,
        null);
  }

  @Override
  @NonNull
  public String R() {
    return TwitterAuthProvider.a;
  }

  @Override
  @NonNull
  public String S() {
    return TwitterAuthProvider.b;
  }

  @Override
  @NonNull
  public final AuthCredential T() {
    return new TwitterAuthCredential(this.token, this.secret);
  }
  @Override
  public final void writeToParcel(@NonNull Parcel out, int flags) {
    // Ids 1 and 2 match the Field and Param ids above; r from SafeParcelWriter.a goes back to
    // SafeParcelWriter.b after both fields.
    int r = SafeParcelWriter.a(out);
    SafeParcelWriter.Y(out, 1, this.token, false);
    SafeParcelWriter.Y(out, 2, this.secret, false);
    SafeParcelWriter.b(out, r);
  }
}
