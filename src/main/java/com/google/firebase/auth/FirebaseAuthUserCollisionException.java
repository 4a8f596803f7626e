/*
 * An auth exception that can also carry an AuthCredential and two extra strings, attached after
 * construction through the chained setters d, e and f, each of which returns the same instance.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    /**
     * All three fields start null and stay null unless the matching setter is called. The getters
     * are crossed: b() returns field c and c() returns field b.
     */
    @Nullable
    private AuthCredential b;
    @Nullable
    private String c;
    @Nullable
    private String d;

    public FirebaseAuthUserCollisionException(@NonNull String errorCode, @NonNull String message) {
        super(errorCode, message);
    }

    @Nullable
    public String b() {
        return this.c;
    }

    @Nullable
    public AuthCredential c() {
        return this.b;
    }

    @NonNull
    public final FirebaseAuthUserCollisionException d(@NonNull AuthCredential authCredential) {
        this.b = authCredential;
        return this;
    }

    @NonNull
    public final FirebaseAuthUserCollisionException e(@NonNull String value) {
        this.c = value;
        return this;
    }

    @NonNull
    public final FirebaseAuthUserCollisionException f(@NonNull String value) {
        this.d = value;
        return this;
    }
}
