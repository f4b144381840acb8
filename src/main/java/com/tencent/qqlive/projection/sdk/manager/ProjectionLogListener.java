package com.tencent.qqlive.projection.sdk.manager;

/**
 * Receives the SDK's log lines, for the app to write into its own log.
 */
public interface ProjectionLogListener
{
    void info(String tag, String msg);

    void debug(String tag, String msg);
}
