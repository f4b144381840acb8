/*
 * Lets whoever started the editor learn whether the picture was saved (with its new path and
 * report), cancelled, or failed.
 */
package com.tencent.qqlive.doodle.ui;

public abstract interface DoodleResultCallback
{
  public abstract void onSaved(String path, int pictureIndex, StartDoodleManager.ReportInfo info);

  public abstract void onCancelled(int pictureIndex);

  public abstract void onError(int error);
}
