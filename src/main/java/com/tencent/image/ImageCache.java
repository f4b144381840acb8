package com.tencent.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded images in memory, keyed by their url string, up to an eighth of the heap.
 */
public class ImageCache {
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return TaskExecutor.sizeOf(value);
        }
    };

    static Bitmap get(String url) {
        return cache.get(url);
    }

    static void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

    public static void remove(String url) {
        cache.remove(url);
    }
}
