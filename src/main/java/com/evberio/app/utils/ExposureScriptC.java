package com.evberio.app.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * The exposure kernel BitmapUtil runs on an image: each colour channel is looked up in the exposure
 * table, blended with the original by exposure percent (0 keeps the image, 100 takes the table
 * value), and clamped to 0..255. Alpha is kept.
 */
public class ExposureScriptC {
    private int exposure;
    private int[] exposureTable = new int[256];

    public ExposureScriptC(RenderScript rs) {
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

    public void setExposureTable(int[] exposureTable) {
        this.exposureTable = exposureTable;
    }

    private int map(int c) {
        return clamp(c + (exposureTable[c] - c) * exposure / 100f);
    }

    public void forEachRoot(Allocation in, Allocation out) {
        Bitmap bitmap = read(in);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), map(Color.red(p)), map(Color.green(p)), map(Color.blue(p)));
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        out.copyFrom(bitmap);
    }

    private static Bitmap read(Allocation allocation) {
        Bitmap bitmap = Bitmap.createBitmap(allocation.getType().getX(), allocation.getType().getY(), Bitmap.Config.ARGB_8888);
        allocation.copyTo(bitmap);
        return bitmap;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }
}
