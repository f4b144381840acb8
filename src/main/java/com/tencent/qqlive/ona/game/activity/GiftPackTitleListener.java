package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * Title bar listener. onVisible backs out of the gift pack detail, and the other callbacks do
 * nothing.
 */
class GiftPackTitleListener implements ViewStateListener
{
  final GameGiftPackDetailActivity activity;

  GiftPackTitleListener(GameGiftPackDetailActivity gameGiftPackDetailActivity)
  {
    this.activity = gameGiftPackDetailActivity;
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
