/*
 * Dismisses the guide dialog unless the welcome activity is already destroyed, so no dismiss is
 * attempted on a destroyed activity's dialog.
 */
package com.tencent.qqlive.ona.activity;

class WelcomeGuideDismissRunnable implements Runnable {
   final WelcomeGuideDialogListener dialogListener;

   WelcomeGuideDismissRunnable(WelcomeGuideDialogListener dialogListener) {
      this.dialogListener = dialogListener;
   }

   @Override
   public void run() {
      if(!this.dialogListener.activity.isDestroyed()) {
         this.dialogListener.dialog.dismiss();
      }

   }
}
