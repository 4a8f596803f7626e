/*
 * Declares an empty public class with no fields or methods.
 */
package com.evberio.app.api;

public class ImageApi {
}
