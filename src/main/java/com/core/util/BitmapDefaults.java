/*
 * Declares a final class with no fields, methods or explicit constructor.
 */
package com.core.util;

public final class BitmapDefaults {}
