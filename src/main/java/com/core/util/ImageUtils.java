package com.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.core.rxjava.RxSchedulersHelper;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import android.view.View;
import com.core.R;
import android.app.Activity;
import android.graphics.Paint;

/**
 * Bitmap scaling, rotation and saving.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Scales so the shorter side is {@code size} px, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        float scale = size * 1f / Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees, float px, float py) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, px, py);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves the bitmap as a PNG in the cache folder; its path, or null when it could not be saved.
     */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(Utils.getApp().getCacheDir(), UUID.randomUUID() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The tallest bitmap drawn in one piece: the screen height.
     */
    public static int getMaxBitmapHeight() {
        return ScreenUtils.getScreenHeight();
    }

    // Checks, scaling, rotation, slicing and joining of print bitmaps.

    public static boolean isEmptyBitmap(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        return bitmap == null ? null : rotate(bitmap, degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
    }

    /**
     * Rotates by the degrees given, recycling the source when asked.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees, boolean recycle) {
        Bitmap rotated = rotate(bitmap, degrees);
        if (recycle && rotated != bitmap && bitmap != null) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Scales to the width given, keeping the aspect ratio.
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        return scaleToWidth(bitmap, width, false);
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int width, boolean recycle) {
        if (isEmptyBitmap(bitmap)) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return scale(bitmap, width, height, recycle);
    }

    /**
     * Scales to the height given, keeping the aspect ratio.
     */
    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        return scaleToHeight(bitmap, height, false);
    }

    public static Bitmap scaleToHeight(Bitmap bitmap, int height, boolean recycle) {
        if (isEmptyBitmap(bitmap)) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight()));
        return scale(bitmap, width, height, recycle);
    }

    private static Bitmap scale(Bitmap bitmap, int width, int height, boolean recycle) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (recycle && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Cuts the bitmap into slices from the top, each at most maxHeight high.
     */
    public static List<Bitmap> splitByHeight(Bitmap bitmap, int maxHeight) {
        List<Bitmap> slices = new ArrayList<>();
        for (int top = 0; top < bitmap.getHeight(); top += maxHeight) {
            slices.add(Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), Math.min(maxHeight, bitmap.getHeight() - top)));
        }
        return slices;
    }

    /**
     * Joins the bitmaps one below the other, on white, as wide as the widest.
     */
    public static Bitmap mergeBitmaps(List<Bitmap> bitmaps) {
        int width = 0;
        int height = 0;
        for (Bitmap b : bitmaps) {
            width = Math.max(width, b.getWidth());
            height += b.getHeight();
        }
        Bitmap joined = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(joined);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Bitmap b : bitmaps) {
            canvas.drawBitmap(b, 0, top, null);
            top += b.getHeight();
        }
        return joined;
    }

    /**
     * Saves the bitmap in the given format in the cache folder, recycling it afterwards when asked;
     * its path, or null when it could not be saved.
     */
    public static String saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        String suffix = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File file = new File(Utils.getApp().getCacheDir(), UUID.randomUUID() + suffix);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Saves the bitmap in the given format in the cache folder, keeping it.
     */
    public static String saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        return saveBitmap(bitmap, format, false);
    }

    // Loading and saving pictures.

    /**
     * The picture at path, decoded whole; null when it is not a readable picture.
     */
    public static Bitmap getBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Mutable, so filters can work on it in place.
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves the bitmap as a PNG in the app's picture folder; its path, or null when it could not
     * be saved.
     */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(PathUtils.getImageDir(), UUID.randomUUID() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Saves each bitmap that is not null, in order, off the main thread; the paths arrive on the
     * main thread.
     */
    public static Observable<List<String>> saveBitmaps(Bitmap... bitmaps) {
        return Observable.fromCallable(() -> {
            List<String> paths = new ArrayList<>();
            for (Bitmap bitmap : bitmaps) {
                String path = saveBitmap(bitmap);
                if (path != null) {
                    paths.add(path);
                }
            }
            return paths;
        }).compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * The height a width x height image takes when shown targetWidth wide.
     */
    public static int getScaledHeight(int width, int height, int targetWidth) {
        return width == 0 ? 0 : (int) ((long) height * targetWidth / width);
    }

    /**
     * Decodes the image files and joins them one below the other; scaled, each is first brought to
     * the width of the first.
     */
    public static Bitmap mergeToBitmap(List<String> paths, boolean scaled) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String path : paths) {
            Bitmap bitmap = getBitmap(path);
            if (scaled && !bitmaps.isEmpty()) {
                bitmap = scaleToWidth(bitmap, bitmaps.get(0).getWidth(), true);
            }
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        return mergeBitmaps(bitmaps);
    }

    /**
     * Saves the bitmap as a PNG in the cache folder: its path, or null when it could not be saved.
     */
    public static String saveBitmapToFile(Bitmap bitmap) {
        return saveBitmap(bitmap, Bitmap.CompressFormat.PNG, false);
    }

    /**
     * saveBitmapToFile on an io thread, the path delivered on the main thread; an error when it
     * could not be saved.
     */
    public static Observable<String> saveBitmapToFileAsync(Bitmap bitmap) {
        return Observable.fromCallable(() -> {
            String path = saveBitmapToFile(bitmap);
            if (path == null) {
                throw new IOException(StringUtils.getString(R.string.image_generation_failed));
            }
            return path;
        }).compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * Saves a copy turned clockwise by the degrees given, like saveBitmapToFileAsync.
     */
    public static Observable<String> rotateAndSaveAsync(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return saveBitmapToFileAsync(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * The view as drawn at its current size.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(Utils.getApp().getResources(), resId);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The part of the bitmap at (x, y) of the size given, recycling the source when asked.
     */
    public static Bitmap clip(Bitmap bitmap, int x, int y, int width, int height, boolean recycle) {
        Bitmap clipped = Bitmap.createBitmap(bitmap, x, y, width, height);
        if (recycle && clipped != bitmap) {
            bitmap.recycle();
        }
        return clipped;
    }

    /**
     * Copies an image file into the album and says whether that worked.
     */
    public static void saveImageToAlbum(Activity activity, String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            ToastUtils.showToast(R.string.image_not_exist_corrupt_hint);
            return;
        }
        try {
            XMediaStoreSaver.copyFileToPictures(activity, file);
            ToastUtils.showToast(R.string.save_success);
        } catch (IOException e) {
            ToastUtils.showToast(R.string.image_generation_failed);
        }
    }

    /**
     * Width and height of the picture at path, read from its header; {0, 0} when unreadable.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * Whether path is a file holding a picture that can be decoded.
     */
    public static boolean isImage(String path) {
        int[] size = getImageSize(path);
        return size[0] > 0 && size[1] > 0;
    }

    /**
     * The picture at path, sampled down by powers of two until it fits maxWidth by maxHeight;
     * null when it is not a readable picture.
     */
    public static Bitmap getBitmap(String path, int maxWidth, int maxHeight) {
        int[] size = getImageSize(path);
        if (size[0] == 0 || size[1] == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (size[0] / (options.inSampleSize * 2) >= maxWidth || size[1] / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A copy that can be drawn on and filtered in place; null for null.
     */
    public static Bitmap copyMutable(Bitmap bitmap) {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap mirrorHorizontal(Bitmap bitmap) {
        return mirror(bitmap, -1, 1);
    }

    public static Bitmap mirrorVertical(Bitmap bitmap) {
        return mirror(bitmap, 1, -1);
    }

    private static Bitmap mirror(Bitmap bitmap, float sx, float sy) {
        if (isEmptyBitmap(bitmap)) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * {@link #scaleBitmap(Bitmap, int)}, recycling the source when asked.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size, boolean recycle) {
        Bitmap scaled = scaleBitmap(bitmap, size);
        if (recycle && bitmap != null && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * The bitmap on white with a border of the given width on each side.
     */
    public static Bitmap addBorder(Bitmap bitmap, int borderWidth) {
        if (isEmptyBitmap(bitmap) || borderWidth <= 0) {
            return bitmap;
        }
        Bitmap framed = Bitmap.createBitmap(bitmap.getWidth() + 2 * borderWidth, bitmap.getHeight() + 2 * borderWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, borderWidth, borderWidth, null);
        return framed;
    }

    /**
     * Cuts the bitmap into count strips of (nearly) the same height, from the top.
     */
    public static List<Bitmap> splitByCount(Bitmap bitmap, int count) {
        return splitByHeight(bitmap, (bitmap.getHeight() + count - 1) / count);
    }

    /**
     * Saves the bitmap off the main thread ({@link #saveBitmap(Bitmap)}); the path arrives on the
     * main thread.
     */
    public static Observable<String> saveToImageDirAsync(Bitmap bitmap) {
        return Observable.fromCallable(() -> saveBitmap(bitmap)).compose(RxSchedulersHelper.ioToMainTransformer());
    }

    /**
     * Draws the text in white on a coloured square (the icon of a web site added by the user,
     * from its name's first character) and saves it as a PNG; its path, or null when it could not
     * be saved.
     */
    public static String textToImageFile(String text) {
        int size = 120;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF1672E2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, size / 2f, (size - metrics.ascent - metrics.descent) / 2f, paint);
        return bitmapToString(bitmap);
    }

    /**
     * Saves the bitmap as a PNG in the cache folder on the io thread and hands its path on the
     * main thread; an error when it could not be saved.
     */
    public static Observable<String> saveBitmapAsync(Bitmap bitmap) {
        return Observable.fromCallable(() -> saveBitmap(bitmap, Bitmap.CompressFormat.PNG))
                .compose(RxSchedulersHelper.ioToMainTransformer());
    }

    // The QR scanner's frame corners.

    /**
     * The picture of a resource, scaled to width x height px.
     */
    public static Bitmap getBitmapFromResource(int resId, int width, int height) {
        return scaleBitmap(decodeResource(resId), width, height);
    }

    // Slicing a long picture and adding page margins (OCR text printed in A4 pages).

    /**
     * The full-width strip of the bitmap from y, height tall; null when it cannot be made.
     */
    public static Bitmap cutStrip(Bitmap bitmap, int y, int height) {
        try {
            return Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), height);
        } catch (IllegalArgumentException | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * The bitmap on white with the given blank space above and below it.
     */
    public static Bitmap addVerticalMargin(Bitmap bitmap, int top, int bottom) {
        Bitmap page = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + top + bottom, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, top, null);
        return page;
    }

    // Document pages: the width when scaled to a height, and saving a print page into a folder.

    /**
     * The width a width x height image takes when scaled to targetHeight high.
     */
    public static int getScaledWidth(int width, int height, int targetHeight) {
        return height == 0 ? 0 : (int) ((long) width * targetHeight / height);
    }

    /**
     * Saves the bitmap in the format given under a new name in the folder, recycling it afterwards when
     * asked; its path, or null when it could not be saved.
     */
    public static String saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, boolean recycle, String dirPath) {
        String saved = saveBitmap(bitmap, format, recycle);
        if (saved == null) {
            return null;
        }
        File file = new File(dirPath, new File(saved).getName());
        file.getParentFile().mkdirs();
        return new File(saved).renameTo(file) ? file.getAbsolutePath() : null;
    }
}
