/*
 * LruCache that weighs each cached Bitmap by its byte size, row bytes times rows, so the capacity
 * given to the constructor counts bytes; for example, 100 rows of 400 bytes weigh 40000.
 */
package com.tencent.qqlive.ona.image;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache {
    final ImageCache imageCache;

    BitmapLruCache(ImageCache imageCache, int maxSize) {
        super(maxSize);
        this.imageCache = imageCache;
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return this.sizeOfBitmap((String) key, (Bitmap) value);
    }
}
