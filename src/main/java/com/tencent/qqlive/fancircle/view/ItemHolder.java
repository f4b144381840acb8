/*
 * Caches the container, image and delete views of one upload grid cell, so the adapter can rebind
 * a recycled cell without looking them up again.
 */
package com.tencent.qqlive.fancircle.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class ItemHolder {
    RelativeLayout container;
    ImageView imageView, deleteView;
    final UploadImageAdapter adapter;
    
    ItemHolder(final UploadImageAdapter adapter) {
        this.adapter = adapter;
    }
}
