package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * Title bar listener. onBackClick backs out of the detail screen, and the other callbacks do
 * nothing.
 */
class GameDetailTitleListener implements ViewStateListener
{
  final GameDetailActivity activity;

  GameDetailTitleListener(GameDetailActivity gameDetailActivity)
  {
    this.activity = gameDetailActivity;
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
