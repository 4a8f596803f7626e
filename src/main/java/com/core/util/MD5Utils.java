/*
 * Computes MD5 with the platform MessageDigest and writes each digest byte as two lower-case hex
 * digits; the file variant reads the whole file through FileUtils first.
 */
package com.core.util;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    /**
     * The MD5 of the bytes, or "" for null.
     */
    public static String getMd5(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF prevents sign extension: byte -1 becomes 255 and is written
                // "ff". Each byte gives two digits, so the 16-byte digest becomes 32 characters.
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The file's bytes go straight into getMd5, so if FileUtils yields null the result is "".
     */
    public static String getFileMD5(File file) {
        return getMd5(FileUtils.readFileBytes(file.getAbsolutePath()));
    }
}
