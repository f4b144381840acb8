/*
 * Retry handler for the home screen. It acts only while the tips view shows an error and an
 * adapter exists, then hides the list, shows loading and calls the adapter's stopLoading.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class VrssHomeRetryClickListener implements View.OnClickListener {
   final VRSSHomeActivity activity;

   VrssHomeRetryClickListener(VRSSHomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if(this.activity.tipsView.isError()) {
         if(this.activity.adapter != null) {
            this.activity.refreshListView.setVisibility(View.GONE);
            this.activity.tipsView.setLoading(true);
            this.activity.adapter.stopLoading();
         }
      }

   }
}
