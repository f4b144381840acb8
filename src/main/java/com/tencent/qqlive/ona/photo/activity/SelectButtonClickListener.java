/*
 * performClick runs the checkbox's own click listener, so this button behaves exactly like tapping
 * the checkbox.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

class SelectButtonClickListener
  implements View.OnClickListener
{
  final PhotoPreviewActivity activity;

  SelectButtonClickListener(PhotoPreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.selectedCheckBox.performClick();
  }
}
