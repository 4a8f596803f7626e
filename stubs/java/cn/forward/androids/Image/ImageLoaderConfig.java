package cn.forward.androids.Image;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Androids library's ImageLoaderConfig (cn.forward.androids, not served): the
 * pictures a loader shows while an image loads and when it cannot be loaded.
 */
public class ImageLoaderConfig {
    Drawable loadingDrawable;
    Drawable failDrawable;

    /**
     * 加载中显示的图片
     */
    public void setLoadingDrawable(Drawable drawable) {
        loadingDrawable = drawable;
    }

    /**
     * 加载失败显示的图片
     */
    public void setFailDrawable(Drawable drawable) {
        failDrawable = drawable;
    }
}
