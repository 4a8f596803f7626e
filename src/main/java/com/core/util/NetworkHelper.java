/*
 * Declares a final class with no fields or methods of its own.
 */
package com.core.util;

public final class NetworkHelper {

}
