package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * Title bar listener. onVisible backs out of the apk list, and the other callbacks do nothing.
 */
class ApkListTitleListener implements ViewStateListener
{
  final GameMyApkListActivity activity;

  ApkListTitleListener(GameMyApkListActivity gameMyApkListActivity)
  {
    this.activity = gameMyApkListActivity;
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
