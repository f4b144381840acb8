/*
 * Pairs a LiveVoteInfo with a LiveLotteryInfo and a timestamp, held in final fields that the
 * constructor sets once; the class adds nothing beyond the getters.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.protocol.jce.LiveLotteryInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteInfo;

public class LiveVoteLotteryInfo {

    private final LiveVoteInfo voteInfo;
    private final LiveLotteryInfo lotteryInfo;
    private final long timestamp;

    /**
     * Either info may be null, since nothing here checks.
     */
    public LiveVoteLotteryInfo(LiveVoteInfo voteInfo, LiveLotteryInfo lotteryInfo, long timestamp) {
        this.voteInfo = voteInfo;
        this.lotteryInfo = lotteryInfo;

        this.timestamp = timestamp;
    }

    public LiveVoteInfo getVoteInfo() {
        return voteInfo;
    }

    public LiveLotteryInfo getLotteryInfo() {
        return lotteryInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
