/*
 * Parcelable metadata that exposes two long values through n() and p().
 */
package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public interface FirebaseUserMetadata extends SafeParcelable {
    long n();

    long p();
}
