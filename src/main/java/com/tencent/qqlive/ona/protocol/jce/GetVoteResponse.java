/*
 * Reply pairing a required error code under JCE tag 0 with optional VoteData under tag 1, which
 * writeTo omits when it is null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetVoteResponse extends JceStruct {
    static VoteData cache_voteData;
    public int errCode;
    public VoteData voteData;

    public GetVoteResponse() {
        this.errCode = 0;
        this.voteData = null;
    }

    public GetVoteResponse(int errCode, VoteData voteData) {
        this.errCode = 0;
        this.voteData = null;
        this.errCode = errCode;
        this.voteData = voteData;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.errCode, 0);
        if (this.voteData != null) {
            os.write(this.voteData, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.errCode = is.read(this.errCode, 0, true);
        // The VoteData template is built once on the first read and shared by all instances; it
        // only tells the stream which struct type tag 1 holds.
        if (cache_voteData == null) {
            cache_voteData = new VoteData();
        }
        this.voteData = (VoteData) is.read(cache_voteData, 1, false);
    }
}
