/*
 * Holds a list of bars as one list entry of view type 0, with an index and an offset that callers
 * can store and read back. getItem returns the whole list whatever position is asked for, and the
 * count is fixed at one.
 */
package com.tencent.qqlive.fancircle.item;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;

import java.util.ArrayList;

public class BarListItem extends FanItem
{
  private ArrayList<BarInfoPO> bars = null;
  private int index = 0;
  private int offset = 0;

  public BarListItem(Object data, String name)
  {
    this.viewType = 0;
    this.name = name;
    // Data that is null or not an ArrayList leaves bars null, so getItem then returns null.
    if ((data != null) && ((data instanceof ArrayList)))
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

  public int getOffset()
  {
    return this.offset;
  }

  public void setIndex(int index)
  {
    this.index = index;
  }

  public void setOffset(int offset)
  {
    this.offset = offset;
  }
}
