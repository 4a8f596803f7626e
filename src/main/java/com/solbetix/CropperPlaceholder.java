/*
 * Declares an empty final class with no members or behavior.
 */
package com.solbetix;

public final class CropperPlaceholder {
}
