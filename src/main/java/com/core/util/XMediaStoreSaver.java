package com.core.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class xử lý lưu Bitmap, JPEG, hoặc copy file sang
 * Gallery / Pictures, tương thích Android <= 9 và >= 10.
 */
public class XMediaStoreSaver {

    /**
     * Default subfolder under Pictures for saveJpegToPictures and copyFileToPictures; the space is
     * part of the path.
     */
    private static final String APP_FOLDER = "XLIFE PRO";

    /* ================================================================== */
    /* ===========================  PUBLIC API  ========================= */
    /* ================================================================== */

    /**
     * Lưu một Bitmap ra thư mục Pictures/{folderSub}
     *
     * @param context     Context
     * @param bitmap      Bitmap nguồn
     * @param folderSub   Tên thư mục con trong Picture
     * @param fileName    Tên file (có thể null, sẽ auto-gen)
     * @param format      JPEG hoặc PNG
     * @return Uri file đã tạo
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap, String folderSub, String fileName, Bitmap.CompressFormat format) throws IOException {
        // A null or empty name becomes the current millis plus the extension, e.g. 1700000000000
        // with PNG gives "1700000000000.png".
        if (fileName == null || fileName.isEmpty())
            fileName = System.currentTimeMillis() + getFileExtension(format);

        // From API 29 the image goes through MediaStore with RELATIVE_PATH; older releases write
        // straight into the public Pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return saveBitmapToMediaStore(context, bitmap, folderSub, fileName, format);
        else
            return saveBitmapToLegacyStorage(context, bitmap, folderSub, fileName, format);
    }

    public static Uri saveJpegToPictures(Context context, Bitmap bitmap) throws IOException {
        // Always JPEG, named by the current millis, so two calls in the same millisecond produce
        // the same display name.
        return saveBitmap(context, bitmap, APP_FOLDER, System.currentTimeMillis() + ".jpg", Bitmap.CompressFormat.JPEG);
    }

    /* ================================================================== */
    /* ============================ HELPERS ============================ */
    /* ================================================================== */

    private static String getFileExtension(Bitmap.CompressFormat f) {
        // Only PNG gets ".png"; every other format maps to ".jpg", matching getMimeType.
        return (f == Bitmap.CompressFormat.PNG) ? ".png" : ".jpg";
    }

    private static String getMimeType(Bitmap.CompressFormat f) {
        return (f == Bitmap.CompressFormat.PNG) ? "image/png" : "image/jpeg";
    }

    /* ===================== Save Bitmap → MediaStore ====================== */

    private static Uri saveBitmapToMediaStore(Context ctx, Bitmap bitmap, String folderSub, String fileName, Bitmap.CompressFormat compress) throws IOException {
        ContentResolver resolver = ctx.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(compress));
        // RELATIVE_PATH exists only from API 29, so this method is reached only on that branch.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderSub);

        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the provider refuses the row; this becomes an IOException so
        // callers handle one failure type.
        if (uri == null) throw new IOException("Insert MediaStore failed.");

        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) throw new IOException("OutputStream null");
            // Quality 100 is the maximum for JPEG; PNG ignores the quality argument.
            bitmap.compress(compress, 100, out);
        }
        return uri;
    }

    /* ================== Save Bitmap → Legacy Storage ===================== */

    @SuppressWarnings("deprecation")
    private static Uri saveBitmapToLegacyStorage(Context ctx, Bitmap bitmap, String folderSub, String fileName, Bitmap.CompressFormat compress) throws IOException {
        // The deprecated public directory is used only on the pre-29 branch.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderSub);
        if (!dir.exists()) dir.mkdirs();

        // FileOutputStream replaces any existing file with the same name.
        File outFile = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            bitmap.compress(compress, 100, out);
        }

        Uri uri = Uri.fromFile(outFile);

        // Notify MediaStore
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        ctx.sendBroadcast(scan);

        return uri;
    }

    /* ================================================================== */
    /* ===============  PUBLIC API cho copy-file (JPEG) ================= */
    /* ================================================================== */

    /**
     * Copy một file JPEG ra thư mục Pictures/XLIFE PRO.
     *
     * @param ctx     Context ứng dụng
     * @param srcFile File JPEG nguồn
     * @return Uri file đã copy
     */
    public static Uri copyFileToPictures(Context ctx, File srcFile) throws IOException {
        // The destination is named by the current millis, not by the source file name.
        return copyFile(ctx, srcFile, APP_FOLDER, System.currentTimeMillis() + ".jpg");
    }

    /* ================================================================== */
    /* ==============  PUBLIC API cho copy-file generic ================= */
    /* ================================================================== */

    /**
     * Copy một file JPEG bất kỳ sang thư mục Pictures/{folderSub}.
     *
     * @param ctx      Context
     * @param srcFile  File nguồn
     * @param folderSub Thư mục con trong Pictures
     * @param fileName Tên file đích (có thể null, sẽ dùng srcFile.getName())
     * @return Uri file đã copy
     */
    public static Uri copyFile(Context ctx, File srcFile, String folderSub, String fileName) throws IOException {
        // Checked before branching so both storage paths fail the same way on a missing source.
        if (!srcFile.exists()) throw new IOException("Source file not exists!");
        // Falling back to the source name keeps its extension.
        if (fileName == null || fileName.isEmpty()) fileName = srcFile.getName();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return copyFileToMediaStore(ctx, srcFile, folderSub, fileName);
        else
            return copyFileToLegacyStorage(ctx, srcFile, folderSub, fileName);
    }

    /* ===================== Copy JPEG → MediaStore ======================= */

    private static Uri copyFileToMediaStore(Context ctx, File src, String folderSub, String fileName) throws IOException {
        ContentResolver resolver = ctx.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // The MIME type is always image/jpeg here, whatever the source file holds.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderSub);

        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) throw new IOException("Insert MediaStore failed.");

        try (OutputStream out = resolver.openOutputStream(uri);
             InputStream  in  = ctx.getContentResolver().openInputStream(Uri.fromFile(src))) {
            if (out == null || in == null) throw new IOException("Stream null");
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
        }
        return uri;
    }

    /* ================= Copy JPEG → Legacy Storage ====================== */

    @SuppressWarnings("deprecation")
    private static Uri copyFileToLegacyStorage(Context ctx, File src, String folderSub, String fileName) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderSub);
        if (!dir.exists()) dir.mkdirs();

        // An existing file with this name is replaced.
        File outFile = new File(dir, fileName);
        try (InputStream  in  = ctx.getContentResolver().openInputStream(Uri.fromFile(src));
             OutputStream out = new FileOutputStream(outFile)) {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
        }

        Uri uri = Uri.fromFile(outFile);

        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        ctx.sendBroadcast(scan);

        return uri;
    }
}
