/*
 * Stands in for Fresco's com.facebook.imagepipeline.image.CloseableBitmap: a decoded bitmap. The
 * bitmap is shared with the pipeline's memory cache, so closing only lets go of it.
 */
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

public class CloseableBitmap extends CloseableImage {
  private volatile Bitmap bitmap;
  private final int width;
  private final int height;

  public CloseableBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();
  }

  public Bitmap getUnderlyingBitmap() {
    return bitmap;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public void close() {
    bitmap = null;
  }
}
