/*
 * Stand-in for Aspose.Words (not served): what FileFormatUtil found out about a file.
 */
package com.aspose.words;

import java.nio.charset.Charset;

public class FileFormatInfo {
    private final Charset encoding;

    FileFormatInfo(Charset encoding) {
        this.encoding = encoding;
    }

    /** The text encoding, when the file tells it; else null. */
    public Charset getEncoding() {
        return encoding;
    }
}
