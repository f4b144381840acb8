package com.tencent.qqlive.fancircle.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.fancircle.adapter.FooterItemHolder;
import com.tencent.qqlive.fancircle.adapter.GroupTitleHolder;
import com.tencent.qqlive.fancircle.adapter.ItemHolder2;
import com.tencent.qqlive.fancircle.adapter.RecentHotHolder;
import com.tencent.qqlive.fancircle.adapter.RecommendCircleHolder;
import com.tencent.qqlive.fancircle.adapter.SquareGroupTitleHolder;
import com.tencent.qqlive.fancircle.adapter.SquareMyCircleItemView;
import com.tencent.qqlive.fancircle.adapter.ThemeItemHolder;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;

/**
 * Builds a list row view for a FanItem and stores the chosen holder on the view as its tag
 */
public class ItemViewFactory
{
  // flag selects the group title holders instead of the item holders
  public static View createView(Context context, FanItem fanitem, ImageFetcher imagefetcher, View view, int i, ViewGroup viewgroup, boolean flag)
  {
    ItemHolder2 holder = null;
    if (flag) {
      if (fanitem.getViewType() == 0)
        holder = new GroupTitleHolder(context, imagefetcher);
      else
        holder = new SquareGroupTitleHolder(context, imagefetcher);
    } else {
      // View types 0 to 4 match those set by BarListItem, RecommendBarItem, ThemeListItem,
      // BarSectionItem and FeedbackItem
      switch (fanitem.getViewType()) {
        case 0:
          holder = new SquareMyCircleItemView(context, imagefetcher);
          break;
        case 1:
          holder = new RecommendCircleHolder(context, imagefetcher);
          break;
        case 2:
          holder = new ThemeItemHolder(context, imagefetcher);
          ((ThemeItemHolder)holder).setFromSquare(true);
          break;
        case 3:
          holder = new RecentHotHolder(context, imagefetcher);
          break;
        case 4:
          holder = new FooterItemHolder(context, imagefetcher);
          break;
        default:
          break;
      }
    }
    view = holder.createView(LayoutInflater.from(context), i, viewgroup);
    // Callers can get the holder back from the view through this tag
    view.setTag(holder);
    return view;
  }
}
