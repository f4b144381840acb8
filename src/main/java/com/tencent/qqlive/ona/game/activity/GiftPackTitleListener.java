package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * Title bar listener. onBackClick backs out of the gift pack detail, and the other callbacks do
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
