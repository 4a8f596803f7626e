package com.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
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

    // Writing a stream to a file and reading a file in a given charset.

    /**
     * Writes the stream to the file (replacing it) and closes the stream; false when it fails.
     */
    public static boolean writeFileFromStream(String filePath, InputStream in) {
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The file's content as text in the named charset, or null when it cannot be read.
     */
    public static String readFileToString(String filePath, String charsetName) {
        try {
            return new String(Files.readAllBytes(new File(filePath).toPath()), Charset.forName(charsetName));
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
