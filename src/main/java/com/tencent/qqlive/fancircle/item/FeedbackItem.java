package com.tencent.qqlive.fancircle.item;

import com.tencent.qqlive.fancircle.entity.SquareFeedback;

/**
 * Single-row section with one SquareFeedback, shown with view type 4
 */
public class FeedbackItem extends FanItem
{
  private SquareFeedback feedback;

  public FeedbackItem(Object paramObject, String paramString)
  {
    this.viewType = 4;
    this.name = paramString;
    // A wrong object type throws ClassCastException here, while null is stored as is
    this.feedback = ((SquareFeedback)paramObject);
  }

  @Override
  public Object getItem(int paramInt)
  {
    // Every index returns the same feedback
    return this.feedback;
  }

  @Override
  public int getItemCount()
  {
    return 1;
  }

  @Override
  public boolean isFirst(int paramInt)
  {
    return paramInt == 0;
  }

  @Override
  public boolean isLast(int paramInt)
  {
    return paramInt == getItemCount() - 1;
  }

  public SquareFeedback getFeedback()
  {
    return this.feedback;
  }
}
