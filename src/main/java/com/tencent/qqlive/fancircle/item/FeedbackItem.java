/*
 * Wraps one SquareFeedback as a single entry of view type 4, which ItemViewFactory renders with
 * FooterItemHolder; getItem and getFeedback both return that same object.
 */
package com.tencent.qqlive.fancircle.item;

import com.tencent.qqlive.fancircle.entity.SquareFeedback;

public class FeedbackItem extends FanItem
{
  private SquareFeedback feedback;

  public FeedbackItem(Object data, String name)
  {
    this.viewType = 4;
    this.name = name;
    // An argument that is not a SquareFeedback throws ClassCastException here.
    this.feedback = ((SquareFeedback)data);
  }

  @Override
  public Object getItem(int position)
  {
    return this.feedback;
  }

  @Override
  public int getItemCount()
  {
    return 1;
  }

  @Override
  public boolean isFirst(int position)
  {
    return position == 0;
  }

  @Override
  public boolean isLast(int position)
  {
    return position == getItemCount() - 1;
  }

  public SquareFeedback getFeedback()
  {
    return this.feedback;
  }
}
