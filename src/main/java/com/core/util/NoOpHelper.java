package com.core.util;

/** Utility class for no-op helper. */
public final class NoOpHelper {
    /** No-op method. */
    public static void doNothing() {
        // Intentionally empty
    }
}
