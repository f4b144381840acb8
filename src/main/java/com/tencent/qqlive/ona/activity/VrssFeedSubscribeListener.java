/*
 * Reloads the feed activity's subscriptions after any subscribe option change, whatever option and
 * feed were reported.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.model.VPlusSubscribeOptionListener;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;

class VrssFeedSubscribeListener implements VPlusSubscribeOptionListener {
   final VRssFeedActivity activity;

   VrssFeedSubscribeListener(VRssFeedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onVPlusSubscribeOptionStated(int option, ONAVRSSFeed feed) {
      this.activity.loadSubscriptions();
   }
}
