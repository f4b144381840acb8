package com.tencent.qqlive.ona.circle.model;

/**
 * ListenerNotifyTask calls onFeedChanged on each registered listener, with no arguments.
 */
public interface FeedListener {
    void onFeedChanged();
}
