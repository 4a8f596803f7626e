/*
 * Abstract multi-factor operations over MultiFactorInfo entries and assertions. Only the list of
 * entries is returned directly; the others, including getting a MultiFactorSession, complete
 * through Tasks.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

import java.util.List;

public abstract class MultiFactor {
    @NonNull
    public abstract Task<Void> a(@NonNull MultiFactorAssertion multiFactorAssertion, @Nullable String value);

    @NonNull
    public abstract List<MultiFactorInfo> b();

    @NonNull
    public abstract Task<MultiFactorSession> c();

    @NonNull
    public abstract Task<Void> d(@NonNull MultiFactorInfo multiFactorInfo);

    @NonNull
    public abstract Task<Void> e(@NonNull String value);
}
