package com.core.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reading files as text.
 */
public final class FileIOUtils {
    private FileIOUtils() {
    }

    /**
     * The file's content as UTF-8 text, or null when it cannot be read.
     */
    public static String readFileToString(String filePath) {
        try {
            return new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
