/*
 * Holds two int index constants, 0 and 1, and nothing else.
 */
package com.core;

public class BR {

    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;

}
