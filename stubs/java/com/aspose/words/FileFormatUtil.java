/*
 * Stand-in for Aspose.Words (not served): finds the text encoding of a file from its byte-order mark, or UTF-8
 * when its bytes are UTF-8 with some beyond ASCII; otherwise the encoding is unknown (null).
 */
package com.aspose.words;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileFormatUtil {
    /** Detects the format of the file at the path. */
    public static FileFormatInfo detectFileFormat(String path) throws Exception {
        byte[] bytes = Files.readAllBytes(Paths.get(path));
        if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
            return new FileFormatInfo(StandardCharsets.UTF_8);
        }
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            return new FileFormatInfo(StandardCharsets.UTF_16BE);
        }
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
            return new FileFormatInfo(StandardCharsets.UTF_16LE);
        }
        boolean beyondAscii = false;
        for (byte b : bytes) {
            beyondAscii |= b < 0;
        }
        if (beyondAscii) {
            try {
                StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes));
                return new FileFormatInfo(StandardCharsets.UTF_8);
            } catch (CharacterCodingException e) {
                return new FileFormatInfo(null);
            }
        }
        return new FileFormatInfo(null);
    }
}
