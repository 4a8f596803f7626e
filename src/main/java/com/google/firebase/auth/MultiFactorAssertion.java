/*
 * Abstract assertion whose only member, a(), returns a non-null string.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public abstract class MultiFactorAssertion {
    @NonNull
    public abstract String a();
}
