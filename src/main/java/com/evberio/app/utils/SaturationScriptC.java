/*
 * A CPU pass with the call shape of a RenderScript kernel: the RenderScript argument is not used.
 * forEachRoot copies the input allocation into an ARGB_8888 bitmap, rewrites every pixel with the
 * stored factor, and copies the result into out.
 */
package com.evberio.app.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * The saturation kernel BitmapUtil runs on an image: each pixel moves away from (saturation &gt;
 * 100) or toward (saturation &lt; 100) its luminance grey; 100 keeps the image, 0 makes it grey.
 * Alpha is kept.
 */
public class SaturationScriptC {
    /**
     * The default of 100 gives a factor of 1, leaving pixels unchanged if setSaturation is never
     * called.
     */
    private float saturation = 100;

    public SaturationScriptC(RenderScript rs) {
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void forEachRoot(Allocation in, Allocation out) {
        Bitmap bitmap = read(in);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        float s = saturation / 100f;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Uses the BT.601 luma weights. For example, (200, 100, 50) at saturation 50 gives
            // grey 124.2. Red becomes 124.2 + 75.8 * 0.5 = 162, green becomes 112, and blue
            // becomes 87.
            float grey = Color.red(p) * 0.299f + Color.green(p) * 0.587f + Color.blue(p) * 0.114f;
            pixels[i] = Color.argb(Color.alpha(p), clamp(grey + (Color.red(p) - grey) * s),
                    clamp(grey + (Color.green(p) - grey) * s), clamp(grey + (Color.blue(p) - grey) * s));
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
        // After the range check the value is truncated toward zero, so 162.9 becomes 162.
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }
}
