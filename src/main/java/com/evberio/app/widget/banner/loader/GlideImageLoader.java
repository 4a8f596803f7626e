/*
 * Displays each image by letting Glide load the path into the given ImageView, with the request
 * bound to the supplied context.
 */
package com.evberio.app.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
