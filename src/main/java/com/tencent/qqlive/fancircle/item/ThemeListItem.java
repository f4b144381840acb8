/*
 * Exposes a list of themes as view type 2 with one item per theme, unlike the other item types
 * here, which each count as a single entry.
 */
package com.tencent.qqlive.fancircle.item;

import com.tencent.qqlive.fancircle.entity.ThemePO;

import java.util.ArrayList;

public class ThemeListItem extends FanItem
{
  private ArrayList<ThemePO> themes = null;

  public ThemeListItem(Object data, String name)
  {
    this.viewType = 2;
    this.name = name;
    this.themes = ((ArrayList)data);
  }

  @Override
  public Object getItem(int position)
  {
    // A null list or a position outside 0 to size-1 yields null instead of throwing. With an empty
    // or null list getItemCount is 0, so isLast matches only -1.
    if ((this.themes == null) || (position < 0) || (position >= this.themes.size()))
      return null;
    return this.themes.get(position);
  }

  @Override
  public int getItemCount()
  {
    if (this.themes != null)
      return this.themes.size();
    return 0;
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
