/*
 * Declares an empty final class; it defines no fields or methods.
 */
package com.core.util;

public final class ImageUtils2 {}
