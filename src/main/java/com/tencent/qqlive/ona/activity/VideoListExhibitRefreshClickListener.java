/*
 * Retry handler for the video list: a click re-applies the current filter to the adapter, but only
 * while the tip view shows an error and an adapter exists; otherwise the click is ignored.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class VideoListExhibitRefreshClickListener implements View.OnClickListener {
   final VideoListExhibitActivity activity;

   VideoListExhibitRefreshClickListener(VideoListExhibitActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if(this.activity.tipView.isError()) {
         if(this.activity.listAdapter != null) {
            // Loading is shown first, then the list reloads with a filter string rebuilt from the
            // current state.
            this.activity.tipView.setLoading(true);
            this.activity.listAdapter.applyFilter(this.activity.buildFilterString());
         }
      }

   }
}
