/*
 * Wraps a list of bars as a single entry of view type 3, which ItemViewFactory renders with
 * RecentHotHolder; getItem returns the whole list for any position.
 */
package com.tencent.qqlive.fancircle.item;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;

import java.util.ArrayList;

public class BarSectionItem extends FanItem
{
  ArrayList<BarInfoPO> bars = null;

  public BarSectionItem(Object data, String name)
  {
    this.viewType = 3;
    this.name = name;
    // The cast is unchecked: a non-list argument throws ClassCastException here, while null is
    // stored as is.
    this.bars = ((ArrayList)data);
  }

  @Override
  public Object getItem(int position)
  {
    return this.bars;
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
}
