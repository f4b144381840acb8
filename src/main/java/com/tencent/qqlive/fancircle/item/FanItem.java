/*
 * Base type for the entries a list adapter shows. Each subclass reports its view type, item count
 * and first or last positions, while this class keeps the shared name, selection and visibility
 * flags.
 */
package com.tencent.qqlive.fancircle.item;

public abstract class FanItem
{
  protected int extra = -1;
  protected boolean hasMore = false;
  protected String name;
  protected boolean selected = false;
  protected boolean visible = true;
  /**
   * Stays -1 until a subclass constructor sets it; ItemViewFactory switches on this value to
   * choose a holder.
   */
  protected int viewType = -1;

  public abstract Object getItem(int position);

  public abstract int getItemCount();

  public int getExtra()
  {
    return this.extra;
  }

  public String getName()
  {
    return this.name;
  }

  public int getViewType()
  {
    return this.viewType;
  }

  public abstract boolean isFirst(int position);

  public abstract boolean isLast(int position);

  public boolean isSelected()
  {
    return this.selected;
  }

  public boolean isVisible()
  {
    return this.visible;
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }
}
