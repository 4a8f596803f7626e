/*
 * Base loader whose views size themselves to the image's aspect ratio. Subclasses only need to
 * supply displayImage, as GlideImageLoader does.
 */
package com.evberio.app.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 异步加载图片
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        //开启Adjust
        imageView.setAdjustViewBounds(true);
        return imageView;
    }
}
