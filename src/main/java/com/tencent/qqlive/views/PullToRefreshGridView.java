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
  protected View createContentView(Context paramContext, AttributeSet paramAttributeSet)
  {
    return init(paramContext, paramAttributeSet);
  }

  public PullToRefreshGridView(Context paramContext)
  {
    super(paramContext);
  }

  public PullToRefreshGridView(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
  }

  public PullToRefreshGridView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  protected final GridView init(Context context, AttributeSet attrs)
  {
    // The grid receives this view as its owner, and the fixed id lets lookups such as findViewById
    // locate it.
    InnerGridView innerGridView = new InnerGridView(this, context, attrs);
    innerGridView.setId(R.id.gridview);
    return innerGridView;
  }

  @Override
  public ContextMenu.ContextMenuInfo getContextMenuInfo()
  {
    // Assumes the inner view is the InnerGridView built by init; any other type would fail the
    // cast.
    return ((InnerGridView) getContentView()).getContextMenuInfo();
  }
}
