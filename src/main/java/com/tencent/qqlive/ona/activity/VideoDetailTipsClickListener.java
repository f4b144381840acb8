/*
 * Retry handler for the detail screen's tips view. It holds the activity only weakly, so the
 * listener does not keep a finished activity alive.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

import com.tencent.qqlive.views.CommonTipsView;

import java.lang.ref.WeakReference;

class VideoDetailTipsClickListener implements View.OnClickListener {
   private WeakReference<VideoDetailActivity> activityRef;

   public VideoDetailTipsClickListener(VideoDetailActivity activity) {
      this.activityRef = new WeakReference<>(activity);
   }

   @Override
   public void onClick(View view) {
      VideoDetailActivity activity = this.activityRef.get();
      if(activity != null) {
         // The clicked view is cast to CommonTipsView, so this listener must be attached only to
         // such views; once the activity is collected, clicks do nothing.
         activity.retryLoad((CommonTipsView)view);
      }

   }
}
