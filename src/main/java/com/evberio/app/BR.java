/*
 * Data binding property identifiers, with ALL as zero and FIRST_PROPERTY as one.
 */
package com.evberio.app;

public class BR {
    public static final int ALL = 0;

    public static final int FIRST_PROPERTY = 1;
}
