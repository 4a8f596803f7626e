package com.evberio.app.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Rendered pages by key, the least recently used dropped past an eighth of the heap. A dropped bitmap is left
 * to the garbage collector: a print job or a preview may still hold it.
 */
public class RecyclerBitmapLruCache<K, V extends Bitmap> extends LruCache<K, V> {

    public RecyclerBitmapLruCache() {
        super((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(K key, V value) {
        return value.getAllocationByteCount();
    }
}
