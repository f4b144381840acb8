package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.qqlive.ResourceIds;

public class FlowLayout$LayoutParams extends ViewGroup.LayoutParams
{
  /**
   * A spacing equal to -1 counts as not set, and the layout value is used instead.
   */
  private static int UNSET = -1;
  boolean breakLine = false;
  int horizontalSpacing = UNSET;
  int left;
  int top;
  int verticalSpacing = UNSET;

  /**
   * Params built in code or copied from other params keep breakLine false and both spacings UNSET.
   */
  public FlowLayout$LayoutParams(int paramInt1, int paramInt2)
  {
    super(paramInt1, paramInt2);
  }

  public FlowLayout$LayoutParams(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    parseAttributes(paramContext, paramAttributeSet);
  }

  public FlowLayout$LayoutParams(ViewGroup.LayoutParams paramLayoutParams)
  {
    super(paramLayoutParams);
  }

  private void parseAttributes(Context paramContext, AttributeSet paramAttributeSet)
  {
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, ResourceIds.FlowLayout_LayoutParams);
    try
    {
      // The indices follow the order of Styleable.FlowLayout_LayoutParams.
      this.horizontalSpacing = localTypedArray.getDimensionPixelSize(1, UNSET);
      this.verticalSpacing = localTypedArray.getDimensionPixelSize(2, UNSET);
      this.breakLine = localTypedArray.getBoolean(0, false);
      return;
    }
    finally
    {
      localTypedArray.recycle();
    }
  }

  public boolean hasHorizontalSpacing()
  {
    return this.horizontalSpacing != UNSET;
  }

  public boolean hasVerticalSpacing()
  {
    return this.verticalSpacing != UNSET;
  }

  /**
   * Written by FlowLayout.onMeasure and read by onLayout.
   */
  public void setPosition(int paramInt1, int paramInt2)
  {
    this.left = paramInt1;
    this.top = paramInt2;
  }
}
