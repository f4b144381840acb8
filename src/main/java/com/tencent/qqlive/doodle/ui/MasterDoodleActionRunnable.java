/*
 * Opens the editor's starting mode through applyFirstAction; it is posted to the main thread once
 * the picture has been set up.
 */
package com.tencent.qqlive.doodle.ui;

class MasterDoodleActionRunnable
  implements Runnable
{
  MasterDoodleActionRunnable(MasterDoodleLoadCallback callback)
  {
    this.callback = callback;
  }
  final MasterDoodleLoadCallback callback;

  @Override
  public void run() {
    callback.activity.applyFirstAction();
  }
}
