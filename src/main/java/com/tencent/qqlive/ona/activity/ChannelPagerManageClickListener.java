/*
 * Opens the channel editing screen from the channel pager, reporting a user event first.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppUtils;

class ChannelPagerManageClickListener implements View.OnClickListener {
   final ChannelPagerActivity activity;

   ChannelPagerManageClickListener(ChannelPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Rapid repeat taps are dropped here, so one burst of clicks reports once and starts one
      // editing screen instead of stacking several.
      if(!AppUtils.isFastDoubleClick()) {
         MTAReport.reportUserEvent("recommend_channel_all_manger_click");
         Intent intent = new Intent(this.activity, EditChannelListActivity.class);
         this.activity.startActivity(intent);
      }

   }
}
