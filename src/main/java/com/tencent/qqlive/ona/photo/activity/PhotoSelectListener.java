/*
 * Turns drag gestures on the grid into multi-selection in PhotoListActivity and does nothing in
 * single mode. toggleItem has to run first: it records in selecting whether the first item was
 * selected and applies the opposite state. selectRange then gives every item in the current span
 * that opposite state. rangeStart and rangeEnd hold the farthest positions the drag has reached,
 * so items that have left the span are set back to selecting; endSelect resets both.
 */
package com.tencent.qqlive.ona.photo.activity;

import com.tencent.qqlive.ona.photo.model.PhotoItem;
import com.tencent.qqlive.ona.photo.widget.GridSelectListener;
import com.tencent.qqlive.ona.utils.AppLog;

class PhotoSelectListener
  implements GridSelectListener
{
  final PhotoListActivity activity;
  int rangeEnd = Integer.MIN_VALUE;
  int rangeStart = Integer.MAX_VALUE;
  boolean selecting;

  PhotoSelectListener(PhotoListActivity activity)
  {
    this.activity = activity;
    this.selecting = false;
  }

  @Override
  public void endSelect()
  {
    if (!this.activity.isSingleMode)
    {
      AppLog.verbose("OnSelectListener", "onSelectEnd");
      this.selecting = false;
      this.rangeEnd = Integer.MIN_VALUE;
      this.rangeStart = Integer.MAX_VALUE;
    }
  }

  @Override
  public void selectRange(int from, int to)
  {
    if (!this.activity.isSingleMode)
    {
      if (to < from)
      {
        if (this.rangeStart > to)
          this.rangeStart = to;
      }
      else
      {
        if (this.rangeEnd < to)
          this.rangeEnd = to;
        // swap so that to is the lower bound and from the upper one
        int swap = to;
        to = from;
        from = swap;
      }
      // For example, dragging from 5 to 8 sets rangeEnd to 8 and applies !selecting to 5..8;
      // moving back to 6 applies it to 5..6 and sets 7 and 8 back to selecting.
      for (int position = to; position <= from; position++)
      {
        PhotoItem photo = this.activity.photoAdapter.getPhoto(position);
        this.activity.toggleSelect(photo, !this.selecting);
      }
      for (int position = from + 1; position <= this.rangeEnd; position++)
      {
        PhotoItem photo = this.activity.photoAdapter.getPhoto(position);
        this.activity.toggleSelect(photo, this.selecting);
      }
      for (int position = this.rangeStart; position < to; position++)
      {
        PhotoItem photo = this.activity.photoAdapter.getPhoto(position);
        this.activity.toggleSelect(photo, this.selecting);
      }
      this.activity.updateCompleteButton();
      this.activity.gridView.invalidateViews();
    }
  }

  @Override
  public void toggleItem(int position)
  {
    if (!this.activity.isSingleMode)
    {
      PhotoItem photo = this.activity.photoAdapter.getPhoto(position);
      this.selecting = photo.state == 1;
      if (this.activity.toggleSelect(photo, !this.selecting))
      {
        this.activity.updateCompleteButton();
        this.activity.gridView.invalidateViews();
      }
    }
  }
}
