/*
 * Uses the drawable from captureDrawable as the placeholder, falling back to the parent's
 * placeholder when that returns null.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class LiveCameraImageView extends TXImageView
{
  public LiveCameraImageView(Context context)
  {
    super(context);
  }

  public LiveCameraImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  protected Drawable loadPlaceholderDrawable(GenericDraweeHierarchy hierarchy, DraweeImageOptions options)
  {
    Drawable drawable = captureDrawable();
    if (drawable == null)
      drawable = super.loadPlaceholderDrawable(hierarchy, options);
    return drawable;
  }
}
