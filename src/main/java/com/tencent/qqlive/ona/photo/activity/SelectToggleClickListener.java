/*
 * Toggles whether the preview photo at currentPosition is selected, keeping selectedIndexes,
 * selectedPaths, the checkbox and the count in step; a position outside photoPaths is ignored.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class SelectToggleClickListener
  implements View.OnClickListener
{
  final PhotoPreviewActivity activity;

  SelectToggleClickListener(PhotoPreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if ((this.activity.currentPosition < 0) || (this.activity.currentPosition >= this.activity.photoPaths.size()))
      return;
    String path = this.activity.photoPaths.get(this.activity.currentPosition);
    if (this.activity.selectedIndexes.contains(Integer.valueOf(this.activity.currentPosition)))
    {
      this.activity.selectedCheckBox.setChecked(false);
      // indexOf finds the slot that holds this Integer, because remove(int) removes by slot rather
      // than by value; for example, with indexes [4, 1] and position 1, slot 1 is removed.
      this.activity.selectedIndexes.remove(this.activity.selectedIndexes.indexOf(Integer.valueOf(this.activity.currentPosition)));
      this.activity.updateSelectCount();
      this.activity.selectedPaths.remove(path);
    }
    else
    {
      int selectedCount = this.activity.selectedIndexes.size();
      // A maxSelectCount of 0 or less blocks every new selection. The checkbox is reset, and the
      // toast quotes maxSelectCount.
      if ((this.activity.maxSelectCount > 0) && (selectedCount < this.activity.maxSelectCount))
      {
        this.activity.selectedCheckBox.setChecked(true);
        this.activity.selectedIndexes.add(Integer.valueOf(this.activity.currentPosition));
        this.activity.updateSelectCount();
        this.activity.selectedPaths.add(path);
      }
      else
      {
        // The box is unchecked because a tap on the checkbox has already toggled it on; for
        // example, with maxSelectCount 9 and nine photos selected, the toast quotes 9.
        this.activity.selectedCheckBox.setChecked(false);
        String format = this.activity.getResources().getString(R.string.circle_max_select_photo_tips);
        Object[] formatArgs = new Object[1];
        formatArgs[0] = Integer.valueOf(this.activity.maxSelectCount);
        ToastUtils.showToast(String.format(format, formatArgs), 1000);
      }
    }
  }
}
