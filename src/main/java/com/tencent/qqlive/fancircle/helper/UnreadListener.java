package com.tencent.qqlive.fancircle.helper;

/**
 * Told when the number of unread fan circle messages changes.
 */
public interface UnreadListener {

    public void onUnreadChanged();
}
