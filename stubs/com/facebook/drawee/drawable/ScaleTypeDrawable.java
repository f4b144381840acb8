/*
 * Stands in for Fresco's com.facebook.drawee.drawable.ScaleTypeDrawable: draws a child drawable
 * scaled into its own bounds by a ScaleType.
 */
package com.facebook.drawee.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ScaleTypeDrawable extends Drawable implements Drawable.Callback {
  private final Drawable child;
  private final ScalingUtils.ScaleType scaleType;
  private final PointF focusPoint;
  private final Matrix matrix = new Matrix();

  public ScaleTypeDrawable(Drawable child, ScalingUtils.ScaleType scaleType) {
    this(child, scaleType, null);
  }

  ScaleTypeDrawable(Drawable child, ScalingUtils.ScaleType scaleType, PointF focusPoint) {
    this.child = child;
    this.scaleType = scaleType;
    this.focusPoint = focusPoint;
    child.setCallback(this);
  }

  Drawable getChild() {
    return child;
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    int w = child.getIntrinsicWidth();
    int h = child.getIntrinsicHeight();
    if (w <= 0 || h <= 0 || scaleType == null) {
      child.setBounds(bounds);
      child.draw(canvas);
      return;
    }
    child.setBounds(0, 0, w, h);
    float fx = focusPoint != null ? focusPoint.x : 0.5f;
    float fy = focusPoint != null ? focusPoint.y : 0.5f;
    scaleType.getTransform(matrix, bounds, w, h, fx, fy);
    int saved = canvas.save();
    canvas.clipRect(bounds);
    canvas.concat(matrix);
    child.draw(canvas);
    canvas.restoreToCount(saved);
  }

  @Override
  public int getIntrinsicWidth() {
    return child.getIntrinsicWidth();
  }

  @Override
  public int getIntrinsicHeight() {
    return child.getIntrinsicHeight();
  }

  @Override
  public void setAlpha(int alpha) {
    child.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    child.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void invalidateDrawable(Drawable who) {
    invalidateSelf();
  }

  @Override
  public void scheduleDrawable(Drawable who, Runnable what, long when) {
    scheduleSelf(what, when);
  }

  @Override
  public void unscheduleDrawable(Drawable who, Runnable what) {
    unscheduleSelf(what);
  }
}
