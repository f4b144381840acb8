/*
 * JCE response pairing an int errCode at tag 0 with activityDesc at tag 1. readFrom treats both
 * tags as required, so a stream missing either one fails to decode, and writeTo always emits both.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DiamondActivityResponse extends JceStruct {
    public String activityDesc = "";
    public int errCode = 0;

    public DiamondActivityResponse() {
    }

    public DiamondActivityResponse(int errCode, String activityDesc) {
        this.errCode = errCode;
        this.activityDesc = activityDesc;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
        out.write(this.activityDesc, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
        this.activityDesc = in.readString(1, true);
    }
}
