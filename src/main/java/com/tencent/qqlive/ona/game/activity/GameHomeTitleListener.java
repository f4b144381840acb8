package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * Title bar listener. onBackClick backs out of game home, and onActionButtonClick opens the game center.
 */
class GameHomeTitleListener implements ViewStateListener
{
  final GameHomeActivity activity;

  GameHomeTitleListener(GameHomeActivity gameHomeActivity)
  {
    this.activity = gameHomeActivity;
  }

  @Override
  public void onCloseClick()
  {
  }

  @Override
  public void onBackClick()
  {
    this.activity.onBackPressed();
  }

  @Override
  public void onTitleTextClick() {
  }

  @Override
  public void onActionButtonClick() {
    // Opens the game center page, passing null as the first argument.
    ActionManager.goGameMyCenter(null, this.activity);
  }
}
