/*
 * Handles the OK button exactly as the done button does. Trimmed text shorter than
 * DoodleConfig.maxTextSize goes back as the "stamp" extra with RESULT_OK and closes the editor.
 * Longer text keeps the editor open and shows a toast.
 */
package com.tencent.qqlive.doodle.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tencent.qqlive.doodle.base.DoodleConfig;

class DoodleAddTextOkListener
  implements View.OnClickListener
{
  DoodleAddTextOkListener(DoodleAddTextActivity activity)
  {
    this.activity = activity;
  }
  final DoodleAddTextActivity activity;

  @Override
  public void onClick(View v) {
    String urlTimes = this.activity.inputField.getText().toString().trim();
    int urlSize = urlTimes.length();
    if (urlSize < DoodleConfig.maxTextSize) {
      Intent result = new Intent();
      result.putExtra("stamp", urlTimes);
      this.activity.setResult(-1, result);
      this.activity.finish();
    } else {
      // The toast field is shared with the done listener, so a toast shown by either one is
      // cancelled before a new one replaces it.
      if (this.activity.toast != null) {
        this.activity.toast.cancel();
      }
      this.activity.toast = Toast.makeText(this.activity.getApplicationContext(), DoodleConfig.maxTextSizeTips, 0);
      if (this.activity.toast != null)
        this.activity.toast.show();
    }
  }
}
