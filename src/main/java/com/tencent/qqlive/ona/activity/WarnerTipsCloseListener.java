/*
 * Closes the warning tips screen, returning RESULT_OK (-1) with open_vip_result 0 to the caller in
 * an intent that only carries that extra.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.view.View;

class WarnerTipsCloseListener implements View.OnClickListener {
   final WarnerTipsActivity activity;

   WarnerTipsCloseListener(WarnerTipsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(this.activity, VideoDetailActivity.class);
      intent.putExtra("open_vip_result", 0);
      this.activity.setResult(-1, intent);
      this.activity.finish();
   }
}
