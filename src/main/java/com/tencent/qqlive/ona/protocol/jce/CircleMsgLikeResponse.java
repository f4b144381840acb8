/*
 * Reply to a like request, carrying a required errCode at tag 0 and an optional seq at tag 1 that
 * is left out of the stream when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleMsgLikeResponse extends JceStruct {
    public int errCode = 0;
    public String seq = "";

    public CircleMsgLikeResponse() {
    }

    public CircleMsgLikeResponse(int errCode, String seq) {
        this.errCode = errCode;
        this.seq = seq;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.errCode, 0);
        if (this.seq != null) {
            outputStream.write(this.seq, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // errCode is required, so a stream lacking tag 0 fails to decode instead of leaving 0.
        this.errCode = inputStream.read(this.errCode, 0, true);
        this.seq = inputStream.readString(1, false);
    }
}
