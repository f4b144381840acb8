package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * Title bar listener. onBackClick backs out of the download list, and the other callbacks do
 * nothing.
 */
class GameDownloadTitleListener implements ViewStateListener
{
  final GameDownloadListActivity activity;

  GameDownloadTitleListener(GameDownloadListActivity gameDownloadListActivity)
  {
    this.activity = gameDownloadListActivity;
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
