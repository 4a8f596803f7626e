/*
 * A parcelable credential wrapping one token string under the provider id "github.com", which it
 * reports from both R() and S(). The CREATOR zzak is the parcel factory, and writeToParcel writes
 * the token as field 1 to match the constructor's id = 1 parameter.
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

@SafeParcelable.Class(creator = "GithubAuthCredentialCreator")
public class GithubAuthCredential extends AuthCredential {
    @NonNull
    public static final Parcelable.Creator<GithubAuthCredential> CREATOR = new zzak();
    @SafeParcelable.Field(getter = "getToken", id = 1)
    private final String a;

    @SafeParcelable.Constructor
    GithubAuthCredential(@SafeParcelable.Param(id = 1) String token) {
        // The token goes through Preconditions.l before it is stored; T() builds its copy through
        // this constructor, so copies pass the same check.
        this.a = Preconditions.l(token);
    }

    /**
     * Builds a zzaec with the token in the second slot, the provider id from R() in the third and
     * the caller's value in the seventh; the other six arguments are null.
     */
    public static zzaec U(@NonNull GithubAuthCredential githubAuthCredential, @Nullable String value) {
        Preconditions.p(githubAuthCredential);
        return new zzaec(null, githubAuthCredential.a, githubAuthCredential.R(), null, null, null, value, null, null);
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public String R() {
        return "github.com";
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public String S() {
        return "github.com";
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public final AuthCredential T() {
        return new GithubAuthCredential(this.a);
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        // headerStart from SafeParcelWriter.a is handed back to SafeParcelWriter.b after the token
        // is written. The field id 1 must stay in line with the @SafeParcelable.Field and Param
        // ids.
        int headerStart = SafeParcelWriter.a(parcel);
        SafeParcelWriter.Y(parcel, 1, this.a, false);
        SafeParcelWriter.b(parcel, headerStart);
    }
}
