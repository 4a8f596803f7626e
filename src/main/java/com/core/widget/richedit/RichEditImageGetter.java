/*
 * Turns an image source from HTML into a drawable by reading it as a file path. A wide picture is
 * shrunk to the text view's content width, keeping its aspect ratio.
 */
package com.core.widget.richedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

/**
 * Images of rich text read back from HTML: a local picture, scaled down to the editor's width; a
 * picture that cannot be read takes no room.
 */
public class RichEditImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public RichEditImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A path that is missing or not a decodable image gives null here.
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        if (bitmap == null) {
            // Zero bounds give the unreadable picture no space in the text.
            Drawable empty = new ColorDrawable(0);
            empty.setBounds(0, 0, 0, 0);
            return empty;
        }
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Content width; it is 0 or less while the view is not laid out yet, and then the picture
        // keeps its pixel size.
        int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (maxWidth > 0 && width > maxWidth) {
            // Integer scaling keeps the ratio: 1600x1200 fitted into 800 gives 800x600.
            height = height * maxWidth / width;
            width = maxWidth;
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
