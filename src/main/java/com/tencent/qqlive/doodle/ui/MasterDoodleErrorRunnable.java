/*
 * Shows an editor error on the UI thread and, for fatal codes, ends the session.
 */
package com.tencent.qqlive.doodle.ui;

import com.tencent.qqlive.ona.error.ErrorManager;
import com.tencent.qqlive.ona.error.ErrorShowInfo;
import com.tencent.qqlive.ona.error.QQLiveException;

class MasterDoodleErrorRunnable
  implements Runnable
{
  MasterDoodleErrorRunnable(MasterDoodleActivity activity, QQLiveException exception, Object data)
  {
    this.activity = activity;
    this.exception = exception;
    this.data = data;
  }
  final MasterDoodleActivity activity;
  final QQLiveException exception;
  final Object data;

  @Override
  public void run() {
    if (exception != null) {
      ErrorShowInfo errorInfo = ErrorManager.getShowInfo(exception);
      if (errorInfo != null) {
        activity.errorHandler.handleError(errorInfo, data);
      }

      // Codes 0, 1 and 3 (a runtime exception, running out of memory, or a failed picture load)
      // report failure to the caller and close the editor. Other codes, such as 2 and the discard
      // prompt 4, only show the error.
      switch (exception.getErrorCode())
      {
      case 0:
      case 1:
      case 3:
        StartDoodleManager.fail(activity.pictureIndex);
        activity.finish();
        break;
      default:
        break;
      }
    }
  }
}
