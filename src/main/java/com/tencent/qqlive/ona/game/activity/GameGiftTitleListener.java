package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * Title bar listener. onBackClick backs out of the gift list, and the other callbacks do nothing.
 */
class GameGiftTitleListener implements ViewStateListener
{
  final GameGiftListActivity activity;

  GameGiftTitleListener(GameGiftListActivity gameGiftListActivity)
  {
    this.activity = gameGiftListActivity;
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
  public void onTitleTextClick()
  {
  }

  @Override
  public void onActionButtonClick()
  {
  }
}
