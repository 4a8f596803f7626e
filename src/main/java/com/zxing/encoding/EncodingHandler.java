/*
 * Encodes a string as a QR code using UTF-8 as the character set, then copies the module matrix
 * into an ARGB_8888 bitmap of the matrix's own size. Set modules become opaque black, and every
 * other pixel keeps the array's default of zero, which is fully transparent.
 */
package com.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class EncodingHandler {
    /**
     * Same packed value as Color.BLACK: alpha 0xFF with zero red, green and blue.
     */
    private static final int BLACK = -16777216;

    public static Bitmap encodeToBitmap(String contents, int dimension) throws WriterException {
        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = writer.encode(contents, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        // The bitmap is sized from the matrix, not from dimension, so pixel indexes always match
        // the matrix.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] bitmap_pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            // Pixels are stored row by row, so module (col, row) lands at row * width + col.
            int offset = row * width;
            for (int col = 0; col < width; col++) {
                // unset modules stay transparent
                if (result.get(col, row)) {
                    bitmap_pixels[offset + col] = BLACK;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(bitmap_pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
