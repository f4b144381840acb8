/*
 * Accepts the typed caption from the done button. If the trimmed text is shorter than the limit,
 * it is returned under the "stamp" extra with RESULT_OK (-1). Otherwise a short toast shows the
 * limit message and the editor stays open.
 */
package com.tencent.qqlive.doodle.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tencent.qqlive.doodle.base.DoodleConfig;

class DoodleAddTextDoneListener
  implements View.OnClickListener
{
  DoodleAddTextDoneListener(DoodleAddTextActivity activity)
  {
    this.activity = activity;
  }
  final DoodleAddTextActivity activity;

  @Override
  public void onClick(View v) {
    String urlTimes = this.activity.inputField.getText().toString().trim();
    int urlSize = urlTimes.length();
    // The test is strictly less-than: with a limit of 10, nine characters pass and ten are
    // refused. Spaces at either end don't count.
    if (urlSize < DoodleConfig.maxTextSize) {
      Intent result = new Intent();
      result.putExtra("stamp", urlTimes);
      this.activity.setResult(-1, result);
      this.activity.finish();
    } else {
      // Cancels the earlier toast so repeated taps replace it instead of queueing.
      if (this.activity.toast != null) {
        this.activity.toast.cancel();
      }
      this.activity.toast = Toast.makeText(this.activity.getApplicationContext(), DoodleConfig.maxTextSizeTips, 0);
      if (this.activity.toast != null)
        this.activity.toast.show();
    }
  }
}
