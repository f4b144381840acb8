package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

class CancelClickListener
  implements View.OnClickListener
{
  final PreviewLongClickListener owner;

  CancelClickListener(PreviewLongClickListener paramPreviewLongClickListener)
  {
    this.owner = paramPreviewLongClickListener;
  }

  @Override
  public void onClick(View paramView)
  {
    // Only dismisses, which keeps the dialog for reuse on the next long press.
    if (this.owner.activity.dialog != null)
      this.owner.activity.dialog.dismiss();
  }
}
