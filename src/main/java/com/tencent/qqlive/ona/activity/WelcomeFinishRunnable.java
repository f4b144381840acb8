/*
 * Runnable that moves the welcome activity on to home by calling goHome when it runs.
 */
package com.tencent.qqlive.ona.activity;

class WelcomeFinishRunnable implements Runnable {
   final WelcomeActivity activity;

   WelcomeFinishRunnable(WelcomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.goHome();
   }
}
