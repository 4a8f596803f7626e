/*
 * Compresses bitmaps to encoded bytes and decodes bytes back to bitmaps, with a dp to px shortcut.
 */
package com.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap and byte conversions.
 */
public final class ConvertUtils {
    private ConvertUtils() {
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality goes straight to Bitmap.compress; lossless formats such as PNG ignore it.
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    public static Bitmap bytes2Bitmap(byte[] bytes) {
        // Null or empty input gives null without calling the decoder; bytes that do not decode
        // also give null.
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static int dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }
}
