/*
 * Callback taking no arguments; ListenerNotifyTask calls onNotify on each non-null listener.
 */
package com.tencent.qqlive.ona.circle.model;

public interface FeedListener {
    void onNotify();
}
