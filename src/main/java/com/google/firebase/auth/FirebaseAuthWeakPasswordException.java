/*
 * An invalid-credentials exception that also keeps a reason string, fixed at construction and
 * returned by b(), which may be null.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {
    @Nullable
    private final String b;

    public FirebaseAuthWeakPasswordException(@NonNull String errorCode, @NonNull String message, @Nullable String reason) {
        super(errorCode, message);
        this.b = reason;
    }

    @Nullable
    public String b() {
        return this.b;
    }
}
