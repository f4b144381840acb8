package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * Title bar listener. onVisible backs out of game home, and onPause3 opens the game center.
 */
class GameHomeTitleListener implements ViewStateListener
{
  final GameHomeActivity activity;

  GameHomeTitleListener(GameHomeActivity gameHomeActivity)
  {
    this.activity = gameHomeActivity;
  }

  @Override
  public void onHidden()
  {
  }

  @Override
  public void onVisible()
  {
    this.activity.onBackPressed();
  }

  @Override
  public void onResume2() {
  }

  @Override
  public void onPause3() {
    // Opens the game center page, passing null as the first argument.
    ActionManager.goGameMyCenter(null, this.activity);
  }
}
