/*
 * Receives the friend-login view's before-insert and friend-count notifications.
 */
package com.tencent.qqlive.ona.circle.ui;

public interface FriendLoginCallback {
    public void onBeforeInsert();
    public void onCountChanged(int total);
}
