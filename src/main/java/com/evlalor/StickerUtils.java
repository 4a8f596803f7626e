/*
 * Two helpers turn text-sticker spacings from dp into pixels through SizeUtils. A third writes a
 * bitmap to a PNG file, and the last broadcasts a media-scanner request for a file.
 * notifySystemGallery checks that the file exists, so it has to be called after saveImageToFile.
 */
package com.evlalor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.core.util.SizeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Spacing units of the text stickers (given in dp) and saving a captured sticker view.
 */
public class StickerUtils {

    public static float getCharSpacingPx(float charSpacing) {
        return SizeUtils.dp2px(charSpacing);
    }

    public static float getLineSpacingPx(float lineSpacing) {
        return SizeUtils.dp2px(lineSpacing);
    }

    /**
     * Writes the bitmap as PNG. Failing to write throws IllegalStateException.
     */
    public static void saveImageToFile(File file, Bitmap bitmap) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The result of mkdirs is not checked; if the folder is missing, FileOutputStream
            // fails, and that is rethrown below.
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void notifySystemGallery(Context context, File file) {
        if (file == null || !file.exists()) {
            // A null or missing file throws here instead of sending a scan request for nothing.
            throw new IllegalArgumentException("file " + file + " does not exist");
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
