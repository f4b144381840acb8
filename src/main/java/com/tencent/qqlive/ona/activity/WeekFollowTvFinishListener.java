/*
 * Click handler that finishes the weekly follow activity directly, without going through
 * onBackPressed.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class WeekFollowTvFinishListener implements View.OnClickListener {
   final WeekFollowTvActivity activity;

   WeekFollowTvFinishListener(WeekFollowTvActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
