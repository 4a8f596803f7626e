/*
 * Provides one process-wide image loader whose memory cache and local-file loader are shared by
 * all callers. The first getInstance call builds it from the application context. That call sizes
 * the memory cache to an eighth of the heap limit and sets a loading placeholder and a red failure
 * drawable. Later calls return the same object and ignore their context. displayImage passes a
 * view and a path straight to the loader group.
 */
package com.brarevio.imagepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import cn.forward.androids.Image.ImageLoaderConfig;
import cn.forward.androids.Image.ImageLoaderGroup;
import cn.forward.androids.Image.LocalImagerLoader;

import com.brarevio.R;

/**
 * 图片加载器
 */
public class ImageLoader{

    /**
     * Assigned once, inside the class lock, and never cleared.
     */
    private static ImageLoader instance;
    private ImageLoaderGroup loaderGroup;

    private ImageLoader(Context context) {
        // The singleton outlives any screen, so it keeps the application context rather than the
        // context it was given.
        Context appContext = context.getApplicationContext();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();    //我们可用的最大内存。
        // For example, a 256 MB heap limit gives a cache of 268435456 / 8 = 33554432 bytes (32
        // MB).
        int cacheSize = maxMemory / 8;     //我们把其中的1/8拿来给ImageLoader
        loaderGroup = new ImageLoaderGroup(appContext, cacheSize, 26214400L);     //1024*1024*25
        loaderGroup.addImageLoader(new LocalImagerLoader(appContext));
        //默认参数配置
        ImageLoaderConfig config = loaderGroup.getDefaultConfig();
        config.setLoadingDrawable(appContext.getResources().getDrawable(R.drawable.doodle_imageselector_loading));
        config.setFailDrawable(new ColorDrawable(Color.RED));
    }

    public static ImageLoader getInstance(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops a thread
        // that waited on the lock from building a second instance.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    public void displayImage(View target, String url) {
        loaderGroup.display(target, url);
    }
}
