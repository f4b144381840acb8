package com.tencent.qqlive.fancircle.image.util;

import android.graphics.Bitmap;

/**
 * Told on the main thread when an ImageWorker load ends; the bitmap is null when it failed.
 */
public interface ImageLoadCallback {

    void onImageLoaded(boolean success, Bitmap bitmap);
}
