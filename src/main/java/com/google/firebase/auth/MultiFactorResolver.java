/*
 * Abstract parcelable that groups a FirebaseAuth instance, a list of MultiFactorInfo entries and a
 * MultiFactorSession. Given a MultiFactorAssertion, U returns a Task that yields an AuthResult.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.tasks.Task;

import java.util.List;

public abstract class MultiFactorResolver extends AbstractSafeParcelable {
    @NonNull
    public abstract FirebaseAuth R();

    @NonNull
    public abstract List<MultiFactorInfo> S();

    @NonNull
    public abstract MultiFactorSession T();

    @NonNull
    public abstract Task<AuthResult> U(@NonNull MultiFactorAssertion multiFactorAssertion);
}
