package com.tencent.qqlive.fancircle.item;

import com.tencent.qqlive.fancircle.entity.ThemePO;

import java.util.ArrayList;

/**
 * Section with one row per theme, shown with view type 2
 */
public class ThemeListItem extends FanItem
{
  private ArrayList<ThemePO> themes = null;

  public ThemeListItem(Object paramObject, String paramString)
  {
    this.viewType = 2;
    this.name = paramString;
    // The cast is unchecked, so a list of another element type fails only when its items are read
    this.themes = ((ArrayList)paramObject);
  }

  @Override
  public Object getItem(int paramInt)
  {
    // A null list or an index outside 0 to size-1 gives null instead of throwing
    if ((this.themes == null) || (paramInt < 0) || (paramInt >= this.themes.size()))
      return null;
    return this.themes.get(paramInt);
  }

  @Override
  public int getItemCount()
  {
    if (this.themes != null)
      return this.themes.size();
    return 0;
  }

  @Override
  public boolean isFirst(int paramInt)
  {
    return paramInt == 0;
  }

  @Override
  public boolean isLast(int paramInt)
  {
    // With 3 themes the last index is 2
    return paramInt == getItemCount() - 1;
  }
}
