/*
 * Reports a feed id and time with an error code. All three fields are written unconditionally
 * under tags 0 to 2, and readFrom requires each of them, so no field here is optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleDetectNewResponse extends JceStruct {
    public int errCode = 0;
    public String feedId = "";
    public long feedTime = 0;

    public CircleDetectNewResponse() {
    }

    public CircleDetectNewResponse(int errCode, String feedId, long feedTime) {
        this.errCode = errCode;
        this.feedId = feedId;
        this.feedTime = feedTime;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
        out.write(this.feedId, 1);
        out.write(this.feedTime, 2);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
        this.feedId = in.readString(1, true);
        this.feedTime = in.read(this.feedTime, 2, true);
    }
}
