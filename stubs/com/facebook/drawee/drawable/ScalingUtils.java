/*
 * Stands in for Fresco's com.facebook.drawee.drawable.ScalingUtils (its native image pipeline
 * cannot load on a JVM): the scale types the app names, each mapping a child into its parent.
 */
package com.facebook.drawee.drawable;

import android.graphics.Matrix;
import android.graphics.Rect;

public class ScalingUtils {

  public enum ScaleType {
    FIT_XY, FIT_CENTER, CENTER_INSIDE, CENTER_CROP, FOCUS_CROP;

    /** Sets into outTransform the mapping of a child of the given size into parentRect. */
    public Matrix getTransform(Matrix outTransform, Rect parentRect, int childWidth, int childHeight,
        float focusX, float focusY) {
      float sx = (float) parentRect.width() / childWidth;
      float sy = (float) parentRect.height() / childHeight;
      float scale;
      switch (this) {
        case FIT_XY:
          outTransform.setScale(sx, sy);
          outTransform.postTranslate(parentRect.left, parentRect.top);
          return outTransform;
        case FIT_CENTER:
          scale = Math.min(sx, sy);
          break;
        case CENTER_INSIDE:
          scale = Math.min(Math.min(sx, sy), 1.0f);
          break;
        default:
          scale = Math.max(sx, sy);
          break;
      }
      float dx = parentRect.width() - childWidth * scale;
      float dy = parentRect.height() - childHeight * scale;
      if (this == FOCUS_CROP) {
        // The focus point is placed at the centre of the parent, as far as the child covers it.
        dx = Math.max(Math.min(parentRect.width() * 0.5f - focusX * childWidth * scale, 0), dx);
        dy = Math.max(Math.min(parentRect.height() * 0.5f - focusY * childHeight * scale, 0), dy);
      } else {
        dx *= 0.5f;
        dy *= 0.5f;
      }
      outTransform.setScale(scale, scale);
      outTransform.postTranslate(parentRect.left + Math.round(dx), parentRect.top + Math.round(dy));
      return outTransform;
    }
  }
}
