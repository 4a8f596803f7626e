/*
 * Declares the final class BlufiUtils, which has no fields or methods.
 */
package com.yk.blufi;

public final class BlufiUtils {
}
