/*
 * Contract for a banner image source: create a view, then load a path into it. It is Serializable
 * so loader instances can be serialized.
 */
package com.evberio.app.widget.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * 异步加载图片
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, String path, T imageView);

    /**
     * Called before displayImage to build the view that will receive the image.
     */
    T createImageView(Context context);
}
