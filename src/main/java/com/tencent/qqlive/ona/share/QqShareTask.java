/*
 * Runnable that ShareManager.share submits to its thread pool. run passes the prepared bundle to
 * the manager's Tencent client via shareToQQ, with a QQShareListener built from this task.
 */
package com.tencent.qqlive.ona.share;

import android.app.Activity;
import android.os.Bundle;

class QqShareTask
  implements Runnable
{
  final ShareManager manager;
  final Activity activity;
  final Bundle bundle;
  final ShareData data;

  QqShareTask(ShareManager manager, Activity activity, Bundle bundle, ShareData data)
  {
    this.manager = manager;
    this.activity = activity;
    this.bundle = bundle;
    this.data = data;
  }

  @Override
  public void run()
  {
    this.manager.tauthClient.shareToQQ(this.activity, this.bundle, new QQShareListener(this));
  }
}
