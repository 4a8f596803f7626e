/*
 * Supplies the charset for PDF text, which is always UTF-16 little-endian.
 */
package com.pelsavia.pdfium.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PdfCharset {

    public static Charset getCharset() {
        return StandardCharsets.UTF_16LE;
    }

}
