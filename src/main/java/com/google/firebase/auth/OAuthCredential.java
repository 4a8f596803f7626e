/*
 * AuthCredential subtype that adds three optional string accessors, each of which may return null.
 */
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public abstract class OAuthCredential extends AuthCredential {
    @Nullable
    public abstract String U();

    @Nullable
    public abstract String V();

    @Nullable
    public abstract String W();
}
