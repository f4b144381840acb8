package com.tencent.qqlive.fancircle.item;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;

import java.util.ArrayList;

/**
 * One-row section with the whole bar list, shown with view type 3
 */
public class BarSectionItem extends FanItem
{
  ArrayList<BarInfoPO> bars = null;

  public BarSectionItem(Object paramObject, String paramString)
  {
    this.viewType = 3;
    this.name = paramString;
    // Unlike BarListItem, an object that is not a list throws ClassCastException here
    this.bars = ((ArrayList)paramObject);
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.bars;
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
}
