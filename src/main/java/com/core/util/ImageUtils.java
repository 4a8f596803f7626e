package com.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.core.rxjava.RxSchedulersHelper;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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

    // Added for P09 (pictures, puzzles, crop): loading and saving pictures.

    /**
     * The picture at path, decoded whole; null when it is not a readable picture.
     */
    public static Bitmap getBitmap(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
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
}
