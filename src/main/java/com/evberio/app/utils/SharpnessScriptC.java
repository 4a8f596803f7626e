/*
 * A CPU pass with the call shape of a RenderScript kernel: the RenderScript argument is not used.
 * setBlurredInput must be called before forEachRoot. Both allocations are copied into ARGB_8888
 * bitmaps and compared pixel by pixel, and the sharpened bitmap is copied into out.
 */
package com.evberio.app.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * The unsharp-mask kernel BitmapUtil runs on an image: each channel gets ratio times its
 * difference from the blurred input added (out = in + (in - blurred) * ratio), clamped to 0..255.
 * Alpha is kept.
 */
public class SharpnessScriptC {
    /**
     * Must have the same width and height as the input, because its pixels are read using the
     * input's dimensions. A smaller blurred bitmap makes getPixels throw.
     */
    private Allocation blurredInput;
    /**
     * Defaults to 0, which turns forEachRoot into a plain copy.
     */
    private float ratio;

    public SharpnessScriptC(RenderScript rs) {
    }

    public void setBlurredInput(Allocation blurredInput) {
        this.blurredInput = blurredInput;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void forEachRoot(Allocation in, Allocation out) {
        Bitmap bitmap = read(in);
        Bitmap blurred = read(blurredInput);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] blur = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurred.getPixels(blur, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int b = blur[i];
            // Widens each channel's gap from the blur. For example, a red of 120 over a blurred
            // 100 with ratio 1.5 becomes 120 + 20 * 1.5 = 150, while 100 over a blurred 120
            // becomes 70, so edges gain contrast.
            pixels[i] = Color.argb(Color.alpha(p),
                    clamp(Color.red(p) + (Color.red(p) - Color.red(b)) * ratio),
                    clamp(Color.green(p) + (Color.green(p) - Color.green(b)) * ratio),
                    clamp(Color.blue(p) + (Color.blue(p) - Color.blue(b)) * ratio));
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
