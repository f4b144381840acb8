package com.tencent.qqlive.doodle.ui;

/**
 * Each session calls at most one of these methods; afterwards StartDoodleManager drops the
 * callback.
 */
public abstract interface DoodleResultCallback
{
  public abstract void onSaved(String paramString, int paramInt, StartDoodleManager.ReportInfo paramReportInfo);

  public abstract void onCancelled(int paramInt);

  public abstract void onError(int paramInt);
}
