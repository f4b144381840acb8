/*
 * Watches touches on the video list and collapses the expanded filter panel when the user drags
 * upward. headerOffset holds the Y of the last down or move event and is reset to 0 on up or
 * cancel, and each move compares against it. Nothing happens while the header filter view is
 * shown.
 */
package com.tencent.qqlive.ona.activity;

import android.view.MotionEvent;
import android.view.View;

class VideoListExhibitTouchListener implements View.OnTouchListener {
   final VideoListExhibitActivity activity;

   VideoListExhibitTouchListener(VideoListExhibitActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      if(this.activity.headerFilterView == null || !this.activity.headerFilterView.isShown()) {
         switch(event.getAction()) {
         // Action codes follow MotionEvent: 0 is down, 1 is up, 2 is move and 3 is cancel.
         case 0:
            this.activity.headerOffset = event.getY();
            break;
         case 1:
         case 3:
            this.activity.headerOffset = 0.0F;
            break;
         case 2:
            boolean collapse;
            // Upward drag test: a down at y=300 followed by a move to y=280 gives 280 < 300 and
            // collapses, but only while the container currently holds filterPanelView.
            if(event.getY() < this.activity.headerOffset && this.activity.filterContainer.isShown() && this.activity.filterContainer.getChildAt(0) == this.activity.filterPanelView) {
               collapse = true;
            } else {
               collapse = false;
            }

            if(collapse) {
               this.activity.filterContainer.removeAllViews();
               this.activity.filterContainer.setVisibility(View.GONE);
               boolean hasContent;
               // The panel is replaced with the compact filterDynamicView only when fillSummary
               // reports content; otherwise the container stays hidden. After the swap the
               // container no longer holds filterPanelView, so later moves do not collapse it
               // again.
               if(this.activity.filterPanelView.fillSummary(this.activity.filterContent)) {
                  hasContent = true;
               } else {
                  hasContent = false;
               }

               if(hasContent) {
                  this.activity.filterContainer.addView(this.activity.filterDynamicView);
                  this.activity.filterContainer.setVisibility(View.VISIBLE);
                  this.activity.setTransitionAnimation(this.activity.filterContainer);
               } else {
                  this.activity.filterContainer.setVisibility(View.GONE);
               }
            }

            this.activity.headerOffset = event.getY();
         }
      }

      // Returning false lets the list still receive and scroll with every touch.
      return false;
   }
}
