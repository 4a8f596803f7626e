/*
 * Stand-in for Aspose.Words' licence (not served). The stand-in holds no key of the maker's to check a licence
 * with, so it takes none: setting one fails, and the library works as unlicensed.
 */
package com.aspose.words;

import java.io.InputStream;

public class License {
    /** Sets the licence read from the stream. */
    public void a(InputStream stream) throws Exception {
        throw new IllegalStateException("The licence is not valid for this product.");
    }
}
