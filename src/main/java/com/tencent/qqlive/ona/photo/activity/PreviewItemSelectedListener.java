/*
 * Keeps the preview in step with the gallery by storing currentPosition, which the save and select
 * listeners read, and by checking the box when that index is selected. It also sets the title, for
 * example "3 / 10" for position 2 of 10, or the preview string when there is only one photo.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

import com.tencent.qqlive.ona.photo.widget.AdapterView;
import com.tencent.qqlive.ona.photo.widget.OnItemSelectedListener;
import com.tencent.tvoem.R;

class PreviewItemSelectedListener
  implements OnItemSelectedListener
{
  final PhotoPreviewActivity activity;

  PreviewItemSelectedListener(PhotoPreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.currentPosition = position;
    if (this.activity.selectedIndexes.contains(Integer.valueOf(this.activity.currentPosition)))
      this.activity.selectedCheckBox.setChecked(true);
    else
      this.activity.selectedCheckBox.setChecked(false);
    if (this.activity.photoPaths.size() > 1)
      this.activity.titleView.setText(position + 1 + " / " + this.activity.photoPaths.size());
    else
      this.activity.titleView.setText(this.activity.getResources().getString(R.string.photo_preview));
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }
}
