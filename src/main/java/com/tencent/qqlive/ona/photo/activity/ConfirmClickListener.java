/*
 * Handles the confirm tap in the preview by first making the back button unclickable, then going
 * back to the photo list when the preview was opened from it, or else returning the selected paths
 * and preview infos.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

class ConfirmClickListener
  implements View.OnClickListener
{
  final PhotoPreviewActivity activity;

  ConfirmClickListener(PhotoPreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.backPhotoListButton.setClickable(false);
    if ("FROM_PHOTO_LIST".equals(this.activity.fromWhere))
      this.activity.returnToPhotoList();
    else
      this.activity.returnPhotosTo(this.activity, this.activity.selectedPaths, this.activity.previewInfos);
  }
}
