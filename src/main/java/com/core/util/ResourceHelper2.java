/*
 * Declares an empty final class, which cannot be subclassed, holding no state.
 */
package com.core.util;

public final class ResourceHelper2 {}
