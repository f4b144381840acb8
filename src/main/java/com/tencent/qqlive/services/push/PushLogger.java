/*
 * Static wrappers over AppLog: logDebug writes at info level, logError at error level and logInfo
 * at verbose level.
 */
package com.tencent.qqlive.services.push;

import com.tencent.qqlive.ona.utils.AppLog;

public class PushLogger
{
  public static void logDebug(String tag, String message)
  {
    AppLog.info(tag, message);
  }
  
  public static void logError(String tag, String message)
  {
    AppLog.error(tag, message);
  }
  
  public static void logInfo(String tag, String message)
  {
    AppLog.verbose(tag, message);
  }
}
