/*
 * Mirrors a new filter selection into one of the activity's two filter views. Type 0 updates
 * filterPanelView and any other type updates headerFilterView, each through updateSelection with
 * true; VideoListExhibitDataListener runs it through the activity's handler.
 */
package com.tencent.qqlive.ona.activity;

import java.util.Map;

class VideoListExhibitDataRunnable implements Runnable {
   final VideoListExhibitDataListener parent;
   final Map params;
   final int type;

   VideoListExhibitDataRunnable(VideoListExhibitDataListener parent, int type, Map params) {
      this.parent = parent;
      this.type = type;
      this.params = params;
   }

   @Override
   public void run() {
      if(this.type == 0) {
         this.parent.activity.filterPanelView.updateSelection(this.params, true);
      } else {
         this.parent.activity.headerFilterView.updateSelection(this.params, true);
      }

   }
}
