/*
 * Watches the emoticon panel's visibility and, each time the panel is shown, logs an analytics
 * event with the feed id and the holder's lid, cid and vid. Hiding the panel logs nothing.
 */
package com.tencent.qqlive.ona.circle.util;

import com.tencent.qqlive.emoticon.EmoticonVisibilityListener;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * feed is fixed at construction and must have a primary feed by the time the panel opens.
 */
class EmoticonCheckListener implements EmoticonVisibilityListener {
    final CircleFeedActions owner;
    final PrimaryFeedHolder feed;

    EmoticonCheckListener(CircleFeedActions owner, PrimaryFeedHolder feed) {
        this.owner = owner;
        this.feed = feed;
    }

    @Override
    public void onVisibilityChanged(boolean isShow) {
        if(isShow){
            AppLog.info(CircleFeedActions.TAG, "onIconCheckChanged");
            MTAReport.reportUserEvent("emotion_from_comment",
                    "feedid", feed.getPrimaryFeed().feedId,
                    "lid", feed.getAttentLid(),
                    "cid", feed.getAttentCid(),
                    "vid", feed.getAttentVid()
            );
        }
    }
}
