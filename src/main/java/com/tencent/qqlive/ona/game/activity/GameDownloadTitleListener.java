package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * Title bar listener. onVisible backs out of the download list, and the other callbacks do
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
