/*
 * Offers two ways to give an image to a crop screen: by file path or by an already decoded bitmap.
 */
package com.evberio.app.ui.recognition.interfaces;

import android.graphics.Bitmap;

/**
 * 裁剪Fragment 传递bitmap
 */

public interface CropBitmapListener {
    void onImagePath(String path);

    void onBitmap(Bitmap bitmap);

}
