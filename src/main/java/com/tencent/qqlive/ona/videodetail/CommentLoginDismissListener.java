/*
 * Registered while a signed-out user is sent to the login screen from a report tap. It ignores the
 * result and unregisters itself on cancel or on any finish, so the report has to be tapped again
 * after signing in.
 */
package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;

class CommentLoginDismissListener implements LoginListener {
   final CommentWriteController owner;

   CommentLoginDismissListener(CommentWriteController owner) {
      this.owner = owner;
   }

   @Override
   public void onLoginCancel(boolean isMain, int type) {
      LoginManager.getInstance().removeLoginListener(this);
   }

   @Override
   public void onLoginFinish(boolean success, int type, int errCode, String errMsg) {
      LoginManager.getInstance().removeLoginListener(this);
   }

   @Override
   public void onLogoutFinish(boolean success, int type, int errCode) {
   }
}
