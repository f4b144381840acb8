package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class LiveCameraImageView extends TXImageView
{
  public LiveCameraImageView(Context paramContext)
  {
    super(paramContext);
  }

  public LiveCameraImageView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  /**
   * Uses captureDrawable() as the placeholder when it is non-null; otherwise the normal
   * TXImageView placeholder.
   */
  @Override
  protected Drawable loadPlaceholderDrawable(GenericDraweeHierarchy paramGenericDraweeHierarchy, DraweeImageOptions paramDraweeImageOptions)
  {
    Drawable localDrawable = captureDrawable();
    if (localDrawable == null)
      localDrawable = super.loadPlaceholderDrawable(paramGenericDraweeHierarchy, paramDraweeImageOptions);
    return localDrawable;
  }
}
