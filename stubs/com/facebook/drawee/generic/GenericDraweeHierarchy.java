/*
 * Stands in for Fresco's com.facebook.drawee.generic.GenericDraweeHierarchy: what a drawee view
 * shows, the placeholder until the actual image is set, then the image scaled by its scale type
 * and clipped by the rounding params.
 */
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {
  private final Resources resources;
  private final Drawable topLevel = new TopLevelDrawable();
  private Drawable placeholder;
  private Drawable actualImage;
  private ScalingUtils.ScaleType actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP;
  private PointF focusPoint = new PointF(0.5f, 0.5f);
  private RoundingParams roundingParams;

  GenericDraweeHierarchy(Resources resources) {
    this.resources = resources;
  }

  public Resources getResources() {
    return resources;
  }

  public Drawable getTopLevelDrawable() {
    return topLevel;
  }

  public Drawable getActualImageDrawable() {
    return actualImage;
  }

  /** Shows the loaded image in place of the placeholder. */
  public void setImage(Drawable image) {
    actualImage = image;
    topLevel.invalidateSelf();
  }

  public void setPlaceholderImage(Drawable drawable) {
    placeholder = drawable;
    topLevel.invalidateSelf();
  }

  public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
    actualImageScaleType = scaleType;
    topLevel.invalidateSelf();
  }

  public void setActualImageFocusPoint(PointF focusPoint) {
    this.focusPoint = focusPoint;
    topLevel.invalidateSelf();
  }

  public void setRoundingParams(RoundingParams roundingParams) {
    this.roundingParams = roundingParams;
    topLevel.invalidateSelf();
  }

  private class TopLevelDrawable extends Drawable {
    private final Matrix matrix = new Matrix();
    private final Path clip = new Path();

    @Override
    public void draw(Canvas canvas) {
      Rect bounds = getBounds();
      int saved = canvas.save();
      RoundingParams rounding = roundingParams;
      if (rounding != null && (rounding.roundAsCircle || rounding.cornerRadius > 0)) {
        clip.reset();
        if (rounding.roundAsCircle) {
          clip.addCircle(bounds.exactCenterX(), bounds.exactCenterY(),
              Math.min(bounds.width(), bounds.height()) / 2f, Path.Direction.CW);
        } else {
          clip.addRoundRect(new RectF(bounds), rounding.cornerRadius, rounding.cornerRadius,
              Path.Direction.CW);
        }
        canvas.clipPath(clip);
      }
      Drawable image = actualImage;
      if (image != null && image.getIntrinsicWidth() > 0 && image.getIntrinsicHeight() > 0) {
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        actualImageScaleType.getTransform(matrix, bounds, image.getIntrinsicWidth(),
            image.getIntrinsicHeight(), focusPoint.x, focusPoint.y);
        canvas.clipRect(bounds);
        canvas.concat(matrix);
        image.draw(canvas);
      } else if (placeholder != null) {
        placeholder.setBounds(bounds);
        placeholder.draw(canvas);
      }
      canvas.restoreToCount(saved);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
    }
  }
}
