/*
 * Notified by the push-session callback after the controller's pushed data has been refreshed.
 */
package com.tencent.qqlive.projection.sdk.util;

public interface DataChangedListener
{
    void onDataChanged();
}
