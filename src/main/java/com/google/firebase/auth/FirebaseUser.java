/*
 * Abstract parcelable user that supplies its identity, profile and provider data through abstract
 * accessors. It turns every account operation into a call on FirebaseAuth.getInstance for the
 * FirebaseApp returned by r0(). Most operations first pass object arguments through
 * Preconditions.p and string arguments through Preconditions.l. Three of them, d0, e0 and p0,
 * request a token with q0(this, false) and chain a zzah, zzai or zzaj continuation onto it, so
 * their work starts only after that request completes.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.firebase_auth_api.zzade;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.List;

public abstract class FirebaseUser extends AbstractSafeParcelable implements UserInfo {
    @Override
    @Nullable
    public abstract String O();

    @Override
    @NonNull
    public abstract String a();

    @NonNull
    public abstract FirebaseApp r0();

    @NonNull
    public abstract String v0();

    @Nullable
    public abstract List x0();

    @NonNull
    public abstract zzade u0();

    @NonNull
    public abstract List<? extends UserInfo> V();

    @NonNull
    public abstract String w0();

    @NonNull
    public abstract FirebaseUser s0();

    @Override
    @NonNull
    public abstract String h();

    public abstract boolean X();

    @Override
    @Nullable
    public abstract String m();

    @Override
    @Nullable
    public abstract String o();

    public abstract void y0(@NonNull zzade protoUser);

    public abstract void z0(@NonNull List list);

    @Override
    @Nullable
    public abstract Uri x();

    @NonNull
    public abstract FirebaseUser t0(@NonNull List list);

    @Nullable
    public abstract FirebaseUserMetadata T();

    @Nullable
    public abstract String W();

    @NonNull
    public abstract MultiFactor U();

    /**
     * The FirebaseAuth instance is looked up from r0() on each call rather than cached, so every
     * operation here targets the user's own app.
     */
    @NonNull
    public Task<Void> R() {
        return FirebaseAuth.getInstance(r0()).m0(this);
    }

    /**
     * forceRefresh goes straight to q0; d0, e0 and p0 make the same call with false before their
     * own step.
     */
    @NonNull
    public Task<GetTokenResult> S(boolean forceRefresh) {
        return FirebaseAuth.getInstance(r0()).q0(this, forceRefresh);
    }

    /**
     * Y, Z and a0 share this shape and differ only in which FirebaseAuth method gets the user and
     * credential: t0, u0 or v0.
     */
    @NonNull
    public Task<AuthResult> Y(@NonNull AuthCredential authCredential) {
        Preconditions.p(authCredential);
        return FirebaseAuth.getInstance(r0()).t0(this, authCredential);
    }

    @NonNull
    public Task<Void> Z(@NonNull AuthCredential authCredential) {
        Preconditions.p(authCredential);
        return FirebaseAuth.getInstance(r0()).u0(this, authCredential);
    }

    @NonNull
    public Task<AuthResult> a0(@NonNull AuthCredential authCredential) {
        Preconditions.p(authCredential);
        return FirebaseAuth.getInstance(r0()).v0(this, authCredential);
    }

    /**
     * The instance is kept in a local because w0 runs on it and the zzac callback is built with
     * that same instance.
     */
    @NonNull
    public Task<Void> b0() {
        FirebaseAuth instance = FirebaseAuth.getInstance(r0());
        return instance.w0(this, new zzac(instance));
    }

    /**
     * continueWithTask runs zzah once the token task finishes, whether it succeeded or not, and
     * the returned task completes with the task zzah returns.
     */
    @NonNull
    public Task<Void> d0() {
        return FirebaseAuth.getInstance(r0()).q0(this, false).continueWithTask(new zzah(this));
    }

    @NonNull
    public Task<Void> e0(@NonNull ActionCodeSettings actionCodeSettings) {
        return FirebaseAuth.getInstance(r0()).q0(this, false).continueWithTask(new zzai(this, actionCodeSettings));
    }

    /**
     * f0 and h0 check both arguments the same way and differ only in forwarding to z0 or A0, with
     * this user passed last.
     */
    @NonNull
    public Task<AuthResult> f0(@NonNull Activity activity, @NonNull FederatedAuthProvider federatedAuthProvider) {
        Preconditions.p(activity);
        Preconditions.p(federatedAuthProvider);
        return FirebaseAuth.getInstance(r0()).z0(activity, federatedAuthProvider, this);
    }

    @NonNull
    public Task<AuthResult> h0(@NonNull Activity activity, @NonNull FederatedAuthProvider federatedAuthProvider) {
        Preconditions.p(activity);
        Preconditions.p(federatedAuthProvider);
        return FirebaseAuth.getInstance(r0()).A0(activity, federatedAuthProvider, this);
    }

    /**
     * i0, j0 and k0 share this string check and forward to C0, D0 or E0; only i0 yields an
     * AuthResult.
     */
    @NonNull
    public Task<AuthResult> i0(@NonNull String value) {
        Preconditions.l(value);
        return FirebaseAuth.getInstance(r0()).C0(this, value);
    }

    @NonNull
    public Task<Void> j0(@NonNull String value) {
        Preconditions.l(value);
        return FirebaseAuth.getInstance(r0()).D0(this, value);
    }

    @NonNull
    public Task<Void> k0(@NonNull String value) {
        Preconditions.l(value);
        return FirebaseAuth.getInstance(r0()).E0(this, value);
    }

    @NonNull
    public Task<Void> m0(@NonNull PhoneAuthCredential phoneAuthCredential) {
        return FirebaseAuth.getInstance(r0()).F0(this, phoneAuthCredential);
    }

    @NonNull
    public Task<Void> n0(@NonNull UserProfileChangeRequest userProfileChangeRequest) {
        Preconditions.p(userProfileChangeRequest);
        return FirebaseAuth.getInstance(r0()).G0(this, userProfileChangeRequest);
    }

    /**
     * Passes a null ActionCodeSettings, which p0 hands on to zzaj unchanged.
     */
    @NonNull
    public Task<Void> o0(@NonNull String value) {
        return p0(value, null);
    }

    @NonNull
    public Task<Void> p0(@NonNull String value, @Nullable ActionCodeSettings actionCodeSettings) {
        return FirebaseAuth.getInstance(r0()).q0(this, false).continueWithTask(new zzaj(this, value, actionCodeSettings));
    }
}
