/*
 * When run, finishes the activity of the given CancelDownloadListener; it is posted after each
 * dialog choice.
 */
package com.tencent.qqlive.ona.game.activity;

class FinishActivityTask
  implements Runnable
{
  final CancelDownloadListener listener;

  FinishActivityTask(CancelDownloadListener cancelDownloadListener)
  {
    this.listener = cancelDownloadListener;
  }

  @Override
  public void run()
  {
    this.listener.activity.finish();
  }
}
