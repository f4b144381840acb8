/*
 * Retry handler on the feed screen; a click calls the activity's startLoginIfLoggedOut.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class VrssFeedRetryClickListener implements View.OnClickListener {
   final VRssFeedActivity activity;

   VrssFeedRetryClickListener(VRssFeedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.startLoginIfLoggedOut();
   }
}
