/*
 * Static factory that passes two nullable strings unchanged to a new GoogleAuthCredential. Both
 * constants equal "google.com", and the private constructor prevents instances.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GoogleAuthProvider {
    @NonNull
    public static final String a = "google.com";
    @NonNull
    public static final String b = "google.com";

    private GoogleAuthProvider() {
    }

    @NonNull
    public static AuthCredential a(@Nullable String first, @Nullable String second) {
        return new GoogleAuthCredential(first, second);
    }
}
