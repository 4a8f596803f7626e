/*
 * Holds one of two proof pairs, a session info with an SMS code or a phone number with a temporary
 * proof, plus an autoCreate flag, and carries them through a Parcel. W and X each fill one pair,
 * leave the other pair null and set autoCreate to true. Both go through the constructor, which
 * passes Preconditions.b a test that at least one pair is fully non-empty. T and clone build a new
 * instance with the same values, while Y clears autoCreate on this same object.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/** {@link AuthCredential} for phone auth. */
@SafeParcelable.Class(creator = "PhoneAuthCredentialCreator")
public class PhoneAuthCredential extends AuthCredential implements Cloneable {

  /**
   * A parcelable creator for PhoneAuthCredential.
   */
  @NonNull
  public static final Parcelable.Creator<PhoneAuthCredential> CREATOR =
      new PhoneAuthCredentialCreator();

  @Nullable
  @SafeParcelable.Field(id = 1, getter = "getSessionInfo")
  private final String sessionInfo;

  @Nullable @SafeParcelable.Field(id = 2, getter = "getSmsCode")
  private final String smsCode;

  @Nullable @SafeParcelable.Field(id = 4, getter = "getPhoneNumber")
  private final String phoneNumber;

  /**
   * The only non-final field, because Y changes it after construction; clone copies its current
   * value, so a copy made after Y also holds false.
   */
  @SafeParcelable.Field(id = 5, getter = "getAutoCreate")
  private boolean autoCreate;

  @Nullable @SafeParcelable.Field(id = 6, getter = "getTemporaryProof")
  private final String temporaryProof;

  /** Creates a credential from session info and an SMS code. */
  @NonNull
  public static PhoneAuthCredential W(
      @NonNull String sessionInfo, @NonNull String smsCode) {
    return new PhoneAuthCredential(sessionInfo, smsCode, null, true, null);
  }

  /** Creates a credential from a phone number and a temporary proof. */
  @NonNull
  public static PhoneAuthCredential X(
      @NonNull String phoneNumber, @NonNull String temporaryProof) {
    return new PhoneAuthCredential(null, null, phoneNumber, true, temporaryProof);
  }

  @Override
  @NonNull
  public String R() {
    return PhoneAuthProvider.b;
  }

  @Override
  @NonNull
  public String S() {
    return PhoneAuthProvider.c;
  }

  @Override
  @NonNull
  public final AuthCredential T() {
    return this.clone();
  }

  /** Returns the SMS code, if any. */
  @Nullable
  public String U() {
    return smsCode;
  }

  @Override
  @NonNull
  public final PhoneAuthCredential clone() {
    // Reads smsCode through U(), which returns the field unchanged, and copies every field, so the
    // copy also goes through the constructor test.
    return new PhoneAuthCredential(
        this.sessionInfo, this.U(), this.phoneNumber, this.autoCreate, this.temporaryProof);
  }

  @SafeParcelable.Constructor
  PhoneAuthCredential(
      @Nullable @SafeParcelable.Param(id = 1) String sessionInfo,
      @Nullable @SafeParcelable.Param(id = 2) String smsCode,
      @Nullable @SafeParcelable.Param(id = 4) String phoneNumber,
      @SafeParcelable.Param(id = 5) boolean autoCreate,
      @Nullable @SafeParcelable.Param(id = 6) String temporaryProof) {
    // TextUtils.isEmpty treats null and "" alike, so sessionInfo "s" with smsCode "" and a null
    // phone pair makes the whole test false, while X's pattern (null, null, number, true, proof)
    // makes it true.
    Preconditions.b(
        (!TextUtils.isEmpty(sessionInfo) && !TextUtils.isEmpty(smsCode))
            || (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(temporaryProof)),
        "Cannot create PhoneAuthCredential without either sessionInfo + smsCode or"
            + " temporary proof + phoneNumber.");
    this.sessionInfo = sessionInfo;
    this.smsCode = smsCode;
    this.phoneNumber = phoneNumber;
    this.autoCreate = autoCreate;
    this.temporaryProof = temporaryProof;
  }

  /** Turns auto-create off; the argument is not used. */
  @NonNull
  public final PhoneAuthCredential Y(boolean autoCreate) {
    this.autoCreate = false;
    return this;
  }

  @Nullable
  public final String Z() {
    return this.phoneNumber;
  }

  @Nullable
  public final String a0() {
    return this.sessionInfo;
  }

  @Nullable
  public final String b0() {
    return this.temporaryProof;
  }

  public final boolean d0() {
    return this.autoCreate;
  }
  @Override
  public final void writeToParcel(@NonNull Parcel out, int flags) {
    // The value r from SafeParcelWriter.a is handed to SafeParcelWriter.b after the last field;
    // the ids 1, 2, 4, 5 and 6 written here match the Field and Param ids above, and id 3 is not
    // used.
    int r = SafeParcelWriter.a(out);
    SafeParcelWriter.Y(out, 1, this.sessionInfo, false);
    SafeParcelWriter.Y(out, 2, this.U(), false);
    SafeParcelWriter.Y(out, 4, this.phoneNumber, false);
    SafeParcelWriter.g(out, 5, this.autoCreate);
    SafeParcelWriter.Y(out, 6, this.temporaryProof, false);
    SafeParcelWriter.b(out,r);
  }
}
