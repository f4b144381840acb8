/*
 * Callbacks for the more menu's report and delete buttons.
 */
package com.tencent.qqlive.ona.circle.util;

public interface MoreMenuListener{
    void onReport();
    void onDelete();
}
