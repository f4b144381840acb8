/*
 * Posted to the doodle view so it runs after layout, when the view's size is known. It records
 * that size as the bounds for fitting the picture, then starts loading the picture.
 */
package com.tencent.qqlive.doodle.ui;

class MasterDoodleInitRunnable
  implements Runnable
{
  MasterDoodleInitRunnable(MasterDoodleActivity activity)
  {
    this.activity = activity;
  }
  final MasterDoodleActivity activity;

  @Override
  public void run() {
    activity.screenSize.x = activity.doodleView.getWidth();
    activity.screenSize.y = activity.doodleView.getHeight();
    activity.loadPicture();
  }
}
