/* Stand-in for the Androids library's image loader (not served). */
package cn.forward.androids.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Androids library's ImageLoaderGroup (cn.forward.androids, not served): shows an
 * image in a view through its loaders, keeping loaded bitmaps in a memory cache of the given size
 * in bytes. Local files need no disk cache, so its size is not used.
 */
public class ImageLoaderGroup {
    private final Context context;
    private final List<LocalImagerLoader> loaders = new ArrayList<>();
    private final ImageLoaderConfig config = new ImageLoaderConfig();
    private final LruCache<String, Bitmap> memoryCache;

    public ImageLoaderGroup(Context context, int memoryCacheSize, long diskCacheSize) {
        this.context = context;
        memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * 添加加载器
     */
    public void addImageLoader(LocalImagerLoader loader) {
        loaders.add(loader);
    }

    /**
     * 默认配置
     */
    public ImageLoaderConfig getDefaultConfig() {
        return config;
    }

    /**
     * 显示图片：the loading picture first, then the image, or the fail picture.
     */
    public void display(View target, String url) {
        show(target, config.loadingDrawable);
        Bitmap bitmap = memoryCache.get(url);
        for (int i = 0; bitmap == null && i < loaders.size(); i++) {
            bitmap = loaders.get(i).load(url, target.getWidth(), target.getHeight());
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
            }
        }
        show(target, bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : config.failDrawable);
    }

    private static void show(View target, Drawable drawable) {
        if (target instanceof ImageView) {
            ((ImageView) target).setImageDrawable(drawable);
        } else {
            target.setBackground(drawable);
        }
    }
}
