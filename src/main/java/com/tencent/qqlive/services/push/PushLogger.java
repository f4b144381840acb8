package com.tencent.qqlive.services.push;

import com.tencent.qqlive.ona.utils.AppLog;

/**
 * Routes push logs to AppLog. logInfo writes at verbose level and logDebug at info level.
 */
public class PushLogger
{
  public static void logDebug(String paramString1, String paramString2)
  {
    AppLog.info(paramString1, paramString2);
  }
  
  public static void logError(String paramString1, String paramString2)
  {
    AppLog.error(paramString1, paramString2);
  }
  
  public static void logInfo(String paramString1, String paramString2)
  {
    AppLog.verbose(paramString1, paramString2);
  }
}
