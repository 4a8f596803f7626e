/*
 * Static factory for GitHub credentials: a(token) wraps the token in a new GithubAuthCredential,
 * and the private constructor prevents instances.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class GithubAuthProvider {
    @NonNull
    public static final String a = "github.com";
    @NonNull
    public static final String b = "github.com";

    private GithubAuthProvider() {
    }

    @NonNull
    public static AuthCredential a(@NonNull String token) {
        return new GithubAuthCredential(token);
    }
}
