/*
 * Holds one process-wide LRU map from string keys to bitmaps, reached through getInstance; callers
 * look a bitmap up by key, add it only when absent, and can empty the whole cache.
 */
package com.ixnerix.tv.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The app's in-memory bitmap cache, an eighth of the heap, sized in kilobytes. */
public class LruCacheUtils {
    private static LruCacheUtils instance;
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Counted in kilobytes to match the capacity's unit, so a bitmap under 1 KB counts as
            // 0.
            return bitmap.getByteCount() / 1024;
        }
    };

    public static synchronized LruCacheUtils getInstance() {
        if (instance == null) {
            instance = new LruCacheUtils();
        }
        return instance;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return cache.get(key);
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry for the key is kept, not replaced.
        if (getBitmapFromMemCache(key) == null) {
            cache.put(key, bitmap);
        }
    }

    public void clearAllImageCache() {
        cache.evictAll();
    }
}
