/*
 * Dismisses the save dialog that PreviewLongClickListener shows, reaching it through the
 * activity's shared dialog field; a null dialog is left alone.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

class CancelClickListener
  implements View.OnClickListener
{
  final PreviewLongClickListener owner;

  CancelClickListener(PreviewLongClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View view)
  {
    if (this.owner.activity.dialog != null)
      this.owner.activity.dialog.dismiss();
  }
}
