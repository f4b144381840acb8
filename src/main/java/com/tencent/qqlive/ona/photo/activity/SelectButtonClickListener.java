package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

class SelectButtonClickListener
  implements View.OnClickListener
{
  final PhotoPreviewActivity activity;

  SelectButtonClickListener(PhotoPreviewActivity paramPhotoPreviewActivity)
  {
    this.activity = paramPhotoPreviewActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // Routes a button tap through the checkbox's own click handling.
    this.activity.selectedCheckBox.performClick();
  }
}
