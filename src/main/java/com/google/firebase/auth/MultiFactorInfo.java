/*
 * Abstract parcelable description of one multi-factor entry, holding a long, two required strings,
 * an optional string and an optional JSONObject, plus the public constant string "factorIdKey".
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import org.json.JSONObject;

public abstract class MultiFactorInfo extends AbstractSafeParcelable {
    @NonNull
    public static final String a = "factorIdKey";

    public abstract long R();

    @NonNull
    public abstract String S();

    @Nullable
    public abstract String o();

    @NonNull
    public abstract String a();

    @Nullable
    public abstract JSONObject T();
}
