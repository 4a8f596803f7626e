package com.core.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.core.R;
import com.core.rxjava.RxSchedulersHelper;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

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
    public static int z0() {
        return ScreenUtils.getScreenHeight();
    }

    /**
     * Saves the bitmap in the given format in the cache folder, recycling it afterwards when asked;
     * its path, or null when it could not be saved (added for the label editor's preview).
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
     * Saves the bitmap in the given format in the cache folder, keeping it (added for the graffiti
     * editor).
     */
    public static String saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        return saveBitmap(bitmap, format, false);
    }

    // Added for the note, template, banner and QR code screens (P10).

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
}
