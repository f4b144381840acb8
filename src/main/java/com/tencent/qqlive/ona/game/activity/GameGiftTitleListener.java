package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * Title bar listener. onVisible backs out of the gift list, and the other callbacks do nothing.
 */
class GameGiftTitleListener implements ViewStateListener
{
  final GameGiftListActivity activity;

  GameGiftTitleListener(GameGiftListActivity gameGiftListActivity)
  {
    this.activity = gameGiftListActivity;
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
  public void onResume2()
  {
  }

  @Override
  public void onPause3()
  {
  }
}
