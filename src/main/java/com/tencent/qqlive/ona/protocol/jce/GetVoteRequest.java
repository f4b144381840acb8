/*
 * Request holding one vote key string under JCE tag 0; writeTo writes it with no null check and
 * readFrom requires it, so the key must be present in both directions.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetVoteRequest extends JceStruct {
    public String voteKey;

    public GetVoteRequest() {
        this.voteKey = "";
    }

    public GetVoteRequest(String voteKey) {
        this.voteKey = "";
        this.voteKey = voteKey;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.voteKey, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.voteKey = is.readString(0, true);
    }
}
