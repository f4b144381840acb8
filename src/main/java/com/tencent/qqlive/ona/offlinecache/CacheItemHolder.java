/*
 * Mutable holder that pairs a CacheItem with an int index; the index starts at 0 until setIndex
 * changes it, and both fields are plain get/set values.
 */
package com.tencent.qqlive.ona.offlinecache;

import com.tencent.qqlive.ona.protocol.jce.CacheItem;

public class CacheItemHolder {
    private CacheItem cacheItem;
    private int index = 0;

    public CacheItem getCacheItem() {
        return cacheItem;
    }

    public void setCacheItem(CacheItem cacheItem) {
        this.cacheItem = cacheItem;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
