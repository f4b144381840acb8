/*
 * Click handler that routes a back-button tap to the channel pager activity's own onBackPressed,
 * the same path the system back key takes.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class ChannelPagerBackClickListener implements View.OnClickListener {
   final ChannelPagerActivity activity;

   ChannelPagerBackClickListener(ChannelPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackPressed();
   }
}
