/*
 * Returns the outcome of a vote post: a required errCode at tag 0 and an optional LiveVoteInfo at
 * tag 1, decoded by readFrom and encoded by writeTo.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class LivePostVoteResponse extends JceStruct {
    static LiveVoteInfo cache_voteInfo;
    public int errCode = 0;
    public LiveVoteInfo voteInfo = null;

    public LivePostVoteResponse() {
    }

    public LivePostVoteResponse(int errCode, LiveVoteInfo voteInfo) {
        this.errCode = errCode;
        this.voteInfo = voteInfo;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // The template is created lazily on the first decode and then shared through the static
        // field.
        if (cache_voteInfo == null) {
            cache_voteInfo = new LiveVoteInfo();
        }
        this.voteInfo = (LiveVoteInfo) jceInputStream.read((JceStruct) cache_voteInfo, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        // A null voteInfo is left out entirely. Tag 1 is optional on read, so decoding still
        // succeeds without it.
        if (this.voteInfo != null) {
            jceOutputStream.write((JceStruct) this.voteInfo, 1);
        }
    }
}
