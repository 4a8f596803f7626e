/*
 * Callback that receives a nullable list of bitmaps and one nullable picture path.
 */
package com.evberio.app.ui.print.interfaces;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.util.List;

public interface IA4PrintBitmapAndPicPathListener {
    void onResult(@Nullable List<Bitmap> bitmaps, @Nullable String picPath);
}
