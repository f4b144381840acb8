package com.tencent.qqlive.fancircle.image.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The decoded bitmaps in memory, up to a share of the app's memory class.
 */
public class ImageCache {

    private final Context context;
    private float sizePercent = 0.1f;
    private LruCache<String, Bitmap> memoryCache;

    public ImageCache(Context context) {
        this.context = context;
    }

    /**
     * The share of the app's memory the cache may use, from 0.01 to 0.8; the cache is made anew.
     */
    public void setCacheSizePercent(float percent) {
        if (percent < 0.01f || percent > 0.8f) {
            throw new IllegalArgumentException("setCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
        }
        sizePercent = percent;
        memoryCache = null;
    }

    private synchronized LruCache<String, Bitmap> cache() {
        if (memoryCache == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = am != null ? am.getMemoryClass() : 16;
            int sizeKb = Math.max(1024, Math.round(sizePercent * memoryClass * 1024));
            memoryCache = new LruCache<String, Bitmap>(sizeKb) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return Math.max(1, bitmap.getByteCount() / 1024);
                }
            };
        }
        return memoryCache;
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache().put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : cache().get(key);
    }

    public void clearCache() {
        cache().evictAll();
    }
}
