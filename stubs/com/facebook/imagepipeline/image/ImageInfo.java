/*
 * Stands in for Fresco's com.facebook.imagepipeline.image.ImageInfo: the size of a decoded image.
 */
package com.facebook.imagepipeline.image;

public interface ImageInfo {
  int getWidth();

  int getHeight();
}
