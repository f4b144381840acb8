package com.tencent.qqlive.ona.photo.activity;

import com.tencent.qqlive.ona.photo.model.PhotoItem;
import com.tencent.qqlive.ona.photo.widget.GridSelectListener;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * Drag-select handler for the photo grid. Every callback does nothing while the activity is in
 * single mode.
 */
class PhotoSelectListener
  implements GridSelectListener
{
  final PhotoListActivity activity;
  /**
   * These hold the widest span touched during the current drag. The sentinels mean nothing is
   * recorded yet, and endSelect restores them.
   */
  int rangeEnd = Integer.MIN_VALUE;
  int rangeStart = Integer.MAX_VALUE;
  boolean selecting;

  PhotoSelectListener(PhotoListActivity paramPhotoListActivity)
  {
    this.activity = paramPhotoListActivity;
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
  public void selectRange(int paramInt1, int paramInt2)
  {
    if (!this.activity.isSingleMode)
    {
      // The bounds are ordered so the first loop always runs low to high. For example, (7, 3) and
      // (3, 7) both cover 3..7.
      if (paramInt2 < paramInt1)
      {
        if (this.rangeStart > paramInt2)
          this.rangeStart = paramInt2;
      }
      else
      {
        if (this.rangeEnd < paramInt2)
          this.rangeEnd = paramInt2;
        // swap so that paramInt2 is the lower bound and paramInt1 the upper one
        int i = paramInt2;
        paramInt2 = paramInt1;
        paramInt1 = i;
      }
      for (int j = paramInt2; j <= paramInt1; j++)
      {
        PhotoItem localPhotoItem2 = this.activity.photoAdapter.getPhoto(j);
        this.activity.toggleSelect(localPhotoItem2, !this.selecting);
      }
      // Cells reached earlier in this drag but now outside the range go back to the state the drag
      // started from.
      for (int k = paramInt1 + 1; k <= this.rangeEnd; k++)
      {
        PhotoItem localPhotoItem1 = this.activity.photoAdapter.getPhoto(k);
        this.activity.toggleSelect(localPhotoItem1, this.selecting);
      }
      for (int m = this.rangeStart; m < paramInt2; m++)
      {
        PhotoItem localPhotoItem3 = this.activity.photoAdapter.getPhoto(m);
        this.activity.toggleSelect(localPhotoItem3, this.selecting);
      }
      this.activity.updateCompleteButton();
      this.activity.gridView.invalidateViews();
    }
  }

  @Override
  public void toggleItem(int paramInt)
  {
    if (!this.activity.isSingleMode)
    {
      PhotoItem localPhotoItem = this.activity.photoAdapter.getPhoto(paramInt);
      // The first touched cell decides the drag: starting on a selected photo makes the drag
      // deselect.
      this.selecting = localPhotoItem.state == 1;
      if (this.activity.toggleSelect(localPhotoItem, !this.selecting))
      {
        this.activity.updateCompleteButton();
        this.activity.gridView.invalidateViews();
      }
    }
  }
}
