package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * Title bar listener. onBackClick backs out of the apk list, and the other callbacks do nothing.
 */
class ApkListTitleListener implements ViewStateListener
{
  final GameMyApkListActivity activity;

  ApkListTitleListener(GameMyApkListActivity gameMyApkListActivity)
  {
    this.activity = gameMyApkListActivity;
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
