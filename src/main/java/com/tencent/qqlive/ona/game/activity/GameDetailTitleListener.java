package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * Title bar listener. onVisible backs out of the detail screen, and the other callbacks do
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
