/*
 * Wraps a list of recommended bars as one entry of view type 1, rendered by RecommendCircleHolder,
 * and keeps an index that callers set and read. getItem returns the whole list for any position.
 */
package com.tencent.qqlive.fancircle.item;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;

import java.util.ArrayList;

public class RecommendBarItem extends FanItem
{
  private ArrayList<BarInfoPO> bars = null;
  private int index;

  public RecommendBarItem(Object data, String name)
  {
    this.viewType = 1;
    this.name = name;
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

  public int getIndex()
  {
    return this.index;
  }

  public void setIndex(int index)
  {
    this.index = index;
  }
}
