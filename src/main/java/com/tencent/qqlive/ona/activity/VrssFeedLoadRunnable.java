/*
 * Carries a list of feed items to the feed activity's showFeeds, so they are shown on whatever
 * thread or handler runs it.
 */
package com.tencent.qqlive.ona.activity;

import java.util.ArrayList;

class VrssFeedLoadRunnable implements Runnable {
   final VRssFeedActivity activity;
   final ArrayList items;

   VrssFeedLoadRunnable(VRssFeedActivity activity, ArrayList items) {
      this.activity = activity;
      this.items = items;
   }

   @Override
   public void run() {
      this.activity.showFeeds(this.items);
   }
}
