/*
 * Click handler that routes a back tap to the video list activity's onBackPressed, like the system
 * back key.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class VideoListExhibitBackClickListener implements View.OnClickListener {
   final VideoListExhibitActivity activity;

   VideoListExhibitBackClickListener(VideoListExhibitActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackPressed();
   }
}
