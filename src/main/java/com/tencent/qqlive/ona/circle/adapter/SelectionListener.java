/*
 * Gets the friend-list load's error code from FriendListAdapter.
 */
package com.tencent.qqlive.ona.circle.adapter;

public interface SelectionListener {
    public void onChange(int err);
}
