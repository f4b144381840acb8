/*
 * Click handler that routes a back tap to the home activity's onBackPressed.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class VrssHomeBackClickListener implements View.OnClickListener {
   final VRSSHomeActivity activity;

   VrssHomeBackClickListener(VRSSHomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackPressed();
   }
}
