/*
 * A one-shot login listener for the gift pack detail screen. It removes itself from the activity's
 * loginManager after any finished login, and after a cancel of login type 2, which also finishes
 * the screen.
 */
package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.component.login.LoginListener;

class GiftPackLoginListener
  implements LoginListener
{
  final GameGiftPackDetailActivity activity;

  GiftPackLoginListener(GameGiftPackDetailActivity gameGiftPackDetailActivity)
  {
    this.activity = gameGiftPackDetailActivity;
  }

  @Override
  public void onLoginCancel(boolean isCancel, int loginType)
  {
    if (loginType == 2)
    {
      this.activity.finish();
      this.activity.loginManager.removeLoginListener(this);
    }
  }

  @Override
  public void onLoginFinish(boolean isSuccess, int resultCode, int errorCode, String errorMessage) {
    if (resultCode == 2)
    {
      // Result code 2 with error 0 builds the detail views, and a nonzero error finishes the
      // screen. Other result codes leave the screen as it is.
      if (errorCode == 0)
        this.activity.initViews();
      else {
        this.activity.finish();
      }
    }
    this.activity.loginManager.removeLoginListener(this);
  }

  @Override
  public void onLogoutFinish(boolean isSuccess, int resultCode, int error)
  {
  }
}
