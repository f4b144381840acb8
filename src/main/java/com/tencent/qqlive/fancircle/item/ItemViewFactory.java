/*
 * Builds a list row view for a FanItem. It picks a holder class from the item's view type and from
 * whether the row is a group header, lets the holder inflate the view, and tags the view with the
 * holder so the caller can get the holder back from the view later. Each call makes a new holder
 * and a new view, and the view argument passed in is overwritten rather than reused.
 */
package com.tencent.qqlive.fancircle.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.fancircle.adapter.FooterItemHolder;
import com.tencent.qqlive.fancircle.adapter.GroupTitleHolder;
import com.tencent.qqlive.fancircle.adapter.BaseItemHolder;
import com.tencent.qqlive.fancircle.adapter.RecentHotHolder;
import com.tencent.qqlive.fancircle.adapter.RecommendCircleHolder;
import com.tencent.qqlive.fancircle.adapter.SquareGroupTitleHolder;
import com.tencent.qqlive.fancircle.adapter.SquareMyCircleItemView;
import com.tencent.qqlive.fancircle.adapter.ThemeItemHolder;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;

public class ItemViewFactory
{
  // isGroup selects the group title holders instead of the item holders
  public static View createView(Context context, FanItem item, ImageFetcher imageFetcher, View view, int position, ViewGroup parent, boolean isGroup)
  {
    BaseItemHolder holder = null;
    if (isGroup) {
      // Group headers only tell type 0 apart from every other type, so types 1 to 4 all share
      // SquareGroupTitleHolder.
      if (item.getViewType() == 0)
        holder = new GroupTitleHolder(context, imageFetcher);
      else
        holder = new SquareGroupTitleHolder(context, imageFetcher);
    } else {
      switch (item.getViewType()) {
        case 0:
          holder = new SquareMyCircleItemView(context, imageFetcher);
          break;
        case 1:
          holder = new RecommendCircleHolder(context, imageFetcher);
          break;
        case 2:
          // Theme rows built by this factory are always marked with setFromSquare(true) before the
          // view is created.
          holder = new ThemeItemHolder(context, imageFetcher);
          ((ThemeItemHolder)holder).setFromSquare(true);
          break;
        case 3:
          holder = new RecentHotHolder(context, imageFetcher);
          break;
        case 4:
          holder = new FooterItemHolder(context, imageFetcher);
          break;
        default:
          break;
      }
    }
    // The holder is stored as the view's tag so that later binding code can fetch it from the
    // view.
    view = holder.createView(LayoutInflater.from(context), position, parent);
    view.setTag(holder);
    return view;
  }
}
