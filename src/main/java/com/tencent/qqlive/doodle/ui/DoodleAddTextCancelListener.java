/*
 * Closes the text editor with result code 0 (RESULT_CANCELED) and no data, so the caller keeps its
 * current caption.
 */
package com.tencent.qqlive.doodle.ui;

import android.view.View;

class DoodleAddTextCancelListener
  implements View.OnClickListener
{
  DoodleAddTextCancelListener(DoodleAddTextActivity activity)
  {
    this.activity = activity;
  }
  final DoodleAddTextActivity activity;

  @Override
  public void onClick(View v) {
    this.activity.setResult(0);
    this.activity.finish();
  }
}
