/*
 * Removes the cached loading overlay from the detail activity's root layout. It does nothing if
 * the activity is destroyed or the overlay is already gone, so running it more than once is
 * harmless.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.tvoem.R;

class VideoDetailLoadingRemover implements Runnable {
   final VideoDetailActivity activity;

   VideoDetailLoadingRemover(VideoDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if(!this.activity.isDestroyed()) {
         View loadingView = this.activity.findViewById(R.id.cached_loading_root);
         if(loadingView != null) {
            ((ViewGroup)this.activity.findViewById(R.id.cached_activity_root)).removeView(loadingView);
         }
      }

   }
}
