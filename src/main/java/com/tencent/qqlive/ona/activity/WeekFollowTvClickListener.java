/*
 * Retry handler for the weekly follow screen: it reloads the model, showing loading first, only
 * while the tip view is in error.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class WeekFollowTvClickListener implements View.OnClickListener {
   final WeekFollowTvActivity activity;

   WeekFollowTvClickListener(WeekFollowTvActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if(this.activity.tipView.isError()) {
         this.activity.tipView.setLoading(true);
         this.activity.model.reload();
      }

   }
}
