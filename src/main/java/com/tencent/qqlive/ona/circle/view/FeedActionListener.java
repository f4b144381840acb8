/*
 * Callbacks for the three actions FeedActionPopup offers.
 */
package com.tencent.qqlive.ona.circle.view;

public interface FeedActionListener {
    void onLike();
    void onWrite();
    void onReport();
}
