/*
 * Answers the welcome screen's hint prompt: agreeing continues through enterHome, and cancelling
 * finishes the welcome activity.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.base.OppoHintCallback;

class WelcomeCallback implements OppoHintCallback {
   final WelcomeActivity activity;

   WelcomeCallback(WelcomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAgree() {
      this.activity.enterHome();
   }

   @Override
   public void onCancel() {
      this.activity.finish();
   }
}
