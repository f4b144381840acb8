/*
 * Declares the events a live comment fragment reports to its host: interactions, refresh, video
 * items, votes, page pause and destroy, and display and loading state. Within these files, only
 * onVote is called, after a vote comment is tapped, and setLoading, through notifyLoading.
 */
package com.tencent.qqlive.ona.live.comments;

import com.tencent.qqlive.ona.protocol.jce.InteractionInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveLotteryInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteInfo;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;

public interface CommentActionCallback {
    void onInteraction(InteractionInfo interactionInfo, long time);

    void onRefresh();

    void onVideoItem(VideoItemData videoItemData, boolean playNow, boolean fromUser, VideoItemData previousItem);

    void onVote(LiveVoteInfo liveVoteInfo, LiveLotteryInfo liveLotteryInfo);

    void onVoteWithTime(LiveVoteInfo liveVoteInfo, LiveLotteryInfo liveLotteryInfo, long time);

    void onPagePause();

    void onPageDestroy();

    void setDisplayed(boolean displayed);

    void setLoading(boolean loading);
}
