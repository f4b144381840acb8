/*
 * Supplies a grid as the scrollable content of the pull-to-refresh base. When the base asks
 * createContentView for content, init builds an InnerGridView with the gridview id. Context-menu
 * info is then read back from that same grid.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

import com.tencent.tvoem.R;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase
{
  @Override
  protected View createContentView(Context context, AttributeSet attrs)
  {
    return init(context, attrs);
  }

  public PullToRefreshGridView(Context context)
  {
    super(context);
  }

  public PullToRefreshGridView(Context context, int orientation)
  {
    super(context, orientation);
  }

  public PullToRefreshGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  /**
   * Every content view this class creates comes from here, so the grid always carries the
   * R.id.gridview id.
   */
  protected final GridView init(Context context, AttributeSet attrs)
  {
    InnerGridView innerGridView = new InnerGridView(this, context, attrs);
    innerGridView.setId(R.id.gridview);
    return innerGridView;
  }

  @Override
  public ContextMenu.ContextMenuInfo getContextMenuInfo()
  {
    // The cast only holds while getContentView returns the view that createContentView built
    // through init.
    return ((InnerGridView) getContentView()).getContextMenuInfo();
  }
}
