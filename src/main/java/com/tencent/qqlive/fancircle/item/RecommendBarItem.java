package com.tencent.qqlive.fancircle.item;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;

import java.util.ArrayList;

/**
 * One-row section with the whole recommended bar list, shown with view type 1
 */
public class RecommendBarItem extends FanItem
{
  private ArrayList<BarInfoPO> bars = null;
  /**
   * Stored for callers; nothing in this class reads it
   */
  private int index;

  public RecommendBarItem(Object paramObject, String paramString)
  {
    this.viewType = 1;
    this.name = paramString;
    this.bars = ((ArrayList)paramObject);
  }

  @Override
  public Object getItem(int paramInt)
  {
    // The index argument is ignored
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

  public int getIndex()
  {
    return this.index;
  }

  public void setIndex(int paramInt)
  {
    this.index = paramInt;
  }
}
