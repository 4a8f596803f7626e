/*
 * Declares a final class with no members beyond the implicit default constructor.
 */
package com.core.util;

public final class ScreenUtils2 {}
