/*
 * Declares three abstract settings setters: two take a boolean flag and one takes a pair of
 * nullable strings.
 */
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public abstract class FirebaseAuthSettings {
    public abstract void a(boolean enabled);

    public abstract void b(boolean enabled);

    public abstract void c(@Nullable String first, @Nullable String second);
}
