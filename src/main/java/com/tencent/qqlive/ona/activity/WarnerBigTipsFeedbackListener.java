/*
 * Returns the same result as closing, RESULT_OK with open_vip_result 0, and then opens the
 * feedback screen.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.ona.usercenter.activity.FeedBackActivity;

class WarnerBigTipsFeedbackListener implements View.OnClickListener {
   final WarnerBigTipsActivity activity;

   WarnerBigTipsFeedbackListener(WarnerBigTipsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(this.activity, VideoDetailActivity.class);
      intent.putExtra("open_vip_result", 0);
      this.activity.setResult(-1, intent);
      this.activity.finish();
      // finish() only schedules the teardown, so this start still runs afterwards from the
      // finishing activity's context.
      this.activity.startActivity(new Intent(this.activity, FeedBackActivity.class));
   }
}
