/*
 * Edit handle that ties a cache entry to its DiskLruCache; abort hands it back to completeEdit
 * with success set to false.
 */
package com.tencent.qqlive.fancircle.image.util;

import java.io.IOException;

public final class DiskCacheEditor {

    final DiskCacheEntry entry;
    final DiskLruCache cache;

    DiskCacheEditor(DiskLruCache cache, DiskCacheEntry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    public void abort() throws IOException {
        cache.completeEdit(this, false);
    }

}
