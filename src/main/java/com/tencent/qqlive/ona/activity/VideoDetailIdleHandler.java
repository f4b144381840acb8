/*
 * Idle callback for the detail screen: when the main message queue goes idle, it logs and posts a
 * readiness runnable to the activity's main handler.
 */
package com.tencent.qqlive.ona.activity;

import android.os.MessageQueue;

import com.tencent.qqlive.ona.utils.AppLog;

class VideoDetailIdleHandler implements MessageQueue.IdleHandler {
   final VideoDetailActivity activity;

   VideoDetailIdleHandler(VideoDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean queueIdle() {
      AppLog.info(VideoDetailActivity.TAG, "checkUIReady idle");
      this.activity.mainHandler.post(new VideoDetailReadyRunnable(this));
      // Returning false unregisters the handler, so readiness is signalled once rather than on
      // every idle pass.
      return false;
   }
}
