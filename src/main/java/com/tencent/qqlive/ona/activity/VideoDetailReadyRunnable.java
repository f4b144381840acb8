/*
 * Posted by the idle handler; it calls the detail activity's onUIReady unless the activity was
 * destroyed between posting and running.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.utils.AppLog;

class VideoDetailReadyRunnable implements Runnable {
   final VideoDetailIdleHandler idleHandler;

   VideoDetailReadyRunnable(VideoDetailIdleHandler idleHandler) {
      this.idleHandler = idleHandler;
   }

   @Override
   public void run() {
      // Checked again here because posting delays the call past the idle callback.
      if(!this.idleHandler.activity.isDestroyed()) {
         AppLog.info(VideoDetailActivity.TAG, "checkUIReady onUIReady");
         this.idleHandler.activity.onUIReady();
      }

   }
}
