/*
 * Handles a filter selection change on the video list screen. It syncs a filter view later through
 * a posted runnable, collapses the filter container while the header is still on screen, stores
 * the new selection, and reloads the list with it.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;
import com.tencent.qqlive.ona.view.OnFilterChangeListener;

import java.util.Map;

class VideoListExhibitDataListener implements OnFilterChangeListener {
   final VideoListExhibitActivity activity;

   VideoListExhibitDataListener(VideoListExhibitActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSelectionChanged(int type, Map<String, String> params) {
      // This is posted, so the view sync runs only after the state changes below.
      this.activity.handler.post(new VideoListExhibitDataRunnable(this, type, params));
      // While the header has not scrolled out of view, the floating filter container is emptied
      // and hidden, and the list jumps back to its first row.
      if(!this.activity.headerOutOfView) {
         this.activity.filterContainer.removeAllViews();
         this.activity.filterContainer.setVisibility(View.GONE);
         this.activity.filterSuppressed = true;
         this.activity.listView.setSelection(0);
      }

      this.activity.filterData = null;
      // The new selection is stored before buildFilterString runs below.
      this.activity.selectedFilters = params;
      if(this.activity.listAdapter != null) {
         this.activity.showEmptyState();
         this.activity.listAdapter.applyFilter(this.activity.buildFilterString());
      }

   }
}
