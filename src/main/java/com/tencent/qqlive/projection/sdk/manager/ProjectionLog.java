package com.tencent.qqlive.projection.sdk.manager;

import com.tencent.qqlive.projection.sdk.util.Logger;

/**
 * Public entry for the SDK's log: the app hands in the listener that receives its lines.
 */
public class ProjectionLog
{
    public static void setLogListener(ProjectionLogListener listener)
    {
        Logger.setListener(listener);
    }
}
