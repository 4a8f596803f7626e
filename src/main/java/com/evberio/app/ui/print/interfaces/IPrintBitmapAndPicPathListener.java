/*
 * Callback that receives a nullable list of bitmaps and a nullable list of picture paths rather
 * than a single path.
 */
package com.evberio.app.ui.print.interfaces;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.util.List;

public interface IPrintBitmapAndPicPathListener {
    void onResult(@Nullable List<Bitmap> bitmaps, @Nullable List<String> picPaths);
}
