/*
 * Holds a single server auth code as a credential, writes it to a Parcel under id 1, and through U
 * packs it with a session id into a zzaec for the caller. R and S return PlayGamesAuthProvider.a
 * and .b, which are the same string, and T builds a fresh instance from the stored code.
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

/** Credential for play games auth. */
@SafeParcelable.Class(creator = "PlayGamesAuthCredentialCreator")
public class PlayGamesAuthCredential extends AuthCredential {

  /** A parcelable creator for PlayGamesAuthCredential. */
  @NonNull
  public static final Parcelable.Creator<PlayGamesAuthCredential> CREATOR =
      new PlayGamesAuthCredentialCreator();

  @SafeParcelable.Field(id = 1, getter = "getServerAuthCode")
  private final String serverAuthCode;

  @SafeParcelable.Constructor
  PlayGamesAuthCredential(@NonNull @SafeParcelable.Param(id = 1) String serverAuthCode) {
    this.serverAuthCode = Preconditions.l(
        serverAuthCode);
  }

  /** Converts the credential into the backend's {@link zzaec} form. */
  public static zzaec U(
      @NonNull PlayGamesAuthCredential credential, @Nullable String sessionId) {
    Preconditions.p(credential);
    // Only three of the nine slots are filled: R() third, the server auth code sixth and sessionId
    // seventh; sessionId may be null.
    return new zzaec(
        null,
        null,
        credential.R(),
        null,
        null,
        credential.serverAuthCode,
        sessionId,
        null,
        null);
  }

  @Override
  @NonNull
  public String R() {
    return PlayGamesAuthProvider.a;
  }

  @Override
  @NonNull
  public String S() {
    return PlayGamesAuthProvider.b;
  }

  @Override
  @NonNull
  public final AuthCredential T() {
    // Goes back through the constructor, so the copy's code is passed to Preconditions.l again.
    return new PlayGamesAuthCredential(this.serverAuthCode);
  }

  @Override
  public final void writeToParcel(@NonNull Parcel out, int flags) {
    int r = SafeParcelWriter.a(out);
    // Id 1 here matches the Field and Param ids declared above.
    SafeParcelWriter.Y(out, 1, this.serverAuthCode, false);
    SafeParcelWriter.b(out,r);
  }
}
