/*
 * Requests the unread message count and holds only the last seen sequence id, as JCE tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CircleGetUnReadMsgCountRequest extends JceStruct {
    public String lastSeqId;

    public CircleGetUnReadMsgCountRequest() {
        this.lastSeqId = "";
    }

    public CircleGetUnReadMsgCountRequest(String lastSeqId) {
        this.lastSeqId = "";
        this.lastSeqId = lastSeqId;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.lastSeqId, 0);
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // The sequence id is required, so decoding fails if tag 0 is missing.
        this.lastSeqId = inputStream.readString(0, true);
    }
}
