package com.jallevo.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of thumbnails that takes up to an eighth of the memory the process may use.
 */
public class LRUCache8 {

    private final LruCache<String, Bitmap> cache;

    public LRUCache8() {
        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024);
        cache = new LruCache<String, Bitmap>(maxKilobytes / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && cache.get(key) == null) {
            cache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return key != null ? cache.get(key) : null;
    }
}
