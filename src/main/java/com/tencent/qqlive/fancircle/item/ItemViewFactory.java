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
    ItemHolder2 obj = null;
    if (flag) {
      if (fanitem.getViewType() == 0)
        obj = new GroupTitleHolder(context, imagefetcher);
      else
        obj = new SquareGroupTitleHolder(context, imagefetcher);
    } else {
      // View types 0 to 4 match those set by BarListItem, RecommendBarItem, ThemeListItem,
      // BarSectionItem and FeedbackItem
      switch (fanitem.getViewType()) {
        case 0:
          obj = new SquareMyCircleItemView(context, imagefetcher);
          break;
        case 1:
          obj = new RecommendCircleHolder(context, imagefetcher);
          break;
        case 2:
          obj = new ThemeItemHolder(context, imagefetcher);
          ((ThemeItemHolder)obj).setFromSquare(true);
          break;
        case 3:
          obj = new RecentHotHolder(context, imagefetcher);
          break;
        case 4:
          obj = new FooterItemHolder(context, imagefetcher);
          break;
        default:
          break;
      }
    }
    view = obj.createView(LayoutInflater.from(context), i, viewgroup);
    // Callers can get the holder back from the view through this tag
    view.setTag(obj);
    return view;
  }
}
